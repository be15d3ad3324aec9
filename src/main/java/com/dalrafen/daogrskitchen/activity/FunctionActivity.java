/*
 * Hosts one FunctionOneFragment in a LinearLayout container and configures it from the launching
 * Intent's "flag", "tag" and "url" extras. The same setup runs again in onNewIntent, so a new
 * Intent replaces the shown fragment. currentFragment is the shared state. onActivityResult uses
 * it to hand a picked image, or null, to the fragment's web view upload callbacks. Permission
 * results reaching the activity are forwarded to every fragment in the support fragment manager.
 */
package com.dalrafen.daogrskitchen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.fragment.FunctionOneFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 功能单开Activity
 */

public class FunctionActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback{

    private static final String TAG = "FunctionActivity";
    @BindView(R.id.id_ll_function_activity_container)
    LinearLayout idLlFunctionActivityContainer;

    private String url;
    /**
     * Set only for flags 1, 2, 3 and 5, and defaults to 1 when the Intent has no "tag" extra.
     */
    private int tag;
    /**
     * Fragment管理器
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();

    /**
     * Updated only for flags 1, 2, 3 and 5. For flags 4, 7 and 8 it keeps its earlier value even
     * though the fragment receives a fixed flag.
     */
    private int flag;
    /**
     * The fragment most recently created by showFragment, or null if no handled flag has arrived
     * yet. onActivityResult reads it to reach the web view.
     */
    private BaseFragment currentFragment;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_function;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        //拿到传过来的数据
        Intent intent = getIntent();
        showFragment(intent);
    }

    @Override
    protected View getNetTipView() {
        // No network tip view for this screen.
        return null;
    }

    /**
     * Does nothing for a null Intent. A missing "flag" extra defaults to 1, so it takes the first
     * branch. Values with no case, such as 6 or 9, create nothing and leave any earlier fragment
     * in place.
     */
    private void showFragment(Intent intent) {
        if (intent != null) {
            // This local shadows the field of the same name, so only the branch at the next case
            // group writes the field.
            int flag = intent.getIntExtra("flag", 1);
            switch (flag) {

                case 1:
                case 2:
                case 3:
                case 5:
                    // Reads the same extra again with the same default, so the field equals the
                    // local value for flags 1, 2, 3 and 5.
                    this.flag = intent.getIntExtra("flag", 1);
                    tag = intent.getIntExtra("tag", 1);
                    url = intent.getStringExtra("url");

                    currentFragment = new FunctionOneFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("tag", tag);
                    bundle.putString("url", url);
                    bundle.putInt("flag", this.flag);
                    currentFragment.setArguments(bundle);
                    Log.d(TAG, "initData: ----mark-----" );
                    // commitAllowingStateLoss does not throw when the activity has already saved
                    // its state, for example when onNewIntent arrives while it is in the
                    // background. If the activity is later restored from that saved state, this
                    // replacement can be lost.
                    fragmentManager.beginTransaction().replace(R.id.id_ll_function_activity_container, currentFragment).commitAllowingStateLoss();
                    break;

                case 4:
                    // Flag 4 ignores any "tag" extra and always gives the fragment tag 4 and flag
                    // 4.
                    url = intent.getStringExtra("url");
                    currentFragment = new FunctionOneFragment();
                    bundle = new Bundle();
                    bundle.putInt("tag", 4);
                    bundle.putString("url", url);
                    bundle.putInt("flag", 4);
                    currentFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.id_ll_function_activity_container, currentFragment).commitAllowingStateLoss();
                    break;

                case 8:
                    // Example: an Intent with flag 8 produces a fragment whose arguments are tag
                    // 4, flag 4 and the Intent's url.
                    url = intent.getStringExtra("url");
                    //与flag为4时使用相同的tag和flag
                    currentFragment = new FunctionOneFragment();
                    bundle = new Bundle();
                    bundle.putInt("tag", 4);
                    bundle.putString("url", url);
                    bundle.putInt("flag", 4);
                    currentFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.id_ll_function_activity_container, currentFragment).commitAllowingStateLoss();
                    break;

                case 7:
                    // Flag 7 always passes tag 7 and flag 7.
                    url = intent.getStringExtra("url");
                    currentFragment = new FunctionOneFragment();
                    bundle = new Bundle();
                    bundle.putInt("tag", 7);
                    bundle.putString("url", url);
                    bundle.putInt("flag", 7);
                    currentFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().replace(R.id.id_ll_function_activity_container, currentFragment).commitAllowingStateLoss();
                    break;

                default:
            }
        }
    }

    /**
     * Left empty, so this screen offers no exit action through this hook.
     */
    @Override
    protected void exitApp2() {
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(FunctionActivity.this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(FunctionActivity.this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
       // A repeated launch rebuilds the fragment from the new Intent's extras, using the same
       // rules as the first launch.
       showFragment(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + keyCode);
        //点击返回键关闭当前Activity
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            Log.d(TAG, "onKeyDown: back");
        }
        // Returns false and does not call super, so the key is reported as unhandled even after
        // the back key has finished the activity.
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 0, the image picker, is handled; other request codes are ignored.
        switch (requestCode){
            case 0:
                //选照片成功时返回-1；
                if (resultCode == -1){
                    //选定一张照片传给webView;
                    if (currentFragment != null && currentFragment instanceof FunctionOneFragment){
                        FunctionOneFragment functionFragment = (FunctionOneFragment) currentFragment;
                        Uri data = intent.getData();
                        // Wraps the single picked Uri in an array because the newer callback takes
                        // Uri[].
                        Uri[] uris = new Uri[]{data};
                        // The Uri[] callback is checked first. The single-Uri callback is used
                        // only when the first one is null.
                        if (functionFragment.getWebView().getUploadCallbackAboveL() != null){
                            functionFragment.getWebView().getUploadCallbackAboveL().onReceiveValue(uris);
                        }else if (functionFragment.getWebView().getUploadMessage() != null){
                            functionFragment.getWebView().getUploadMessage().onReceiveValue(data);
                        }
                    }
                }else {
                    //没有选照片，回传null并清空回调
                    if (currentFragment != null && currentFragment instanceof FunctionOneFragment){
                        FunctionOneFragment functionFragment = (FunctionOneFragment) currentFragment;
                        if (functionFragment.getWebView().getUploadCallbackAboveL() != null){
                            // Sending null tells the web view that no file was chosen. Clearing
                            // the field afterwards keeps the same callback from being answered
                            // twice.
                            functionFragment.getWebView().getUploadCallbackAboveL().onReceiveValue(null);
                            functionFragment.getWebView().setUploadCallbackAboveL(null);
                        }else if (functionFragment.getWebView().getUploadMessage() != null){
                            functionFragment.getWebView().getUploadMessage().onReceiveValue(null);
                            functionFragment.getWebView().setUploadMessage(null);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //当进行系统权限赋权后onRequestPermissions回调初步确认到Activity层，为了使Fragment能收到该回调，向其传递该回调；
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null){
            Log.d("", "onRequestPermissionsResult: 回调传递给fragment");
            for (Fragment fragment : fragments){
                 // Null entries are skipped so that one empty slot in the list does not throw.
                 if (fragment != null){
                     fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                 }
            }
        }
    }
}

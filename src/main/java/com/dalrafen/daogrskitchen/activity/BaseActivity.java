/*
 * Runs the common start and end of each activity. onCreate sets the layout when a subclass gives a
 * positive id, binds @BindView fields with ButterKnife, then calls the subclass hooks in a fixed
 * order, and onDestroy releases the binding. The context fields, fragmentManager, myHandler and
 * rootView are filled once in onCreate and shared with subclasses and their fragments. checkNet,
 * closeInputMethod and showInputMethod are helpers any page can call.
 */
package com.dalrafen.daogrskitchen.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;
import com.dalrafen.daogrskitchen.utils.ToastUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Activity 基类：设置布局，ButterKnife 绑定，然后依次调用各初始化钩子。
 * 子类各自覆写其中的一部分（getLayoutId 或 getLayoutResId，initView/initViews/initData…）。
 */
public abstract class BaseActivity extends SwipeBackActivity {

    protected Context context;
    protected Context mContext;
    protected Unbinder unbinder;
    protected FragmentManager fragmentManager;
    // 碎片（BaseFragment）借宿主的 handler 延时执行，借根视图弹提示
    public Handler myHandler = new Handler();
    public ViewGroup rootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mContext = this;
        fragmentManager = getSupportFragmentManager();
        // The window's content container, which is where the layout from setContentView below is
        // placed.
        rootView = (ViewGroup) findViewById(android.R.id.content);
        // A value of 0 or less, the default from getLayoutResId, skips setContentView; for
        // example, BindPhoneActivity overrides getLayoutId to return R.layout.activity_bind_phone.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // 先绑定控件，钩子里就能直接用 @BindView 字段
        unbinder = ButterKnife.bind(this);
        // The hooks run strictly in this order after binding, so LoginActivity restores its state
        // in initView before any later hook, and BindPhoneActivity's initData(Bundle) already
        // finds its @BindView fields set; listeners are attached last.
        onCreateNext(savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        initData();
        initListener();
    }

    /**
     * Subclasses may override either this or getLayoutResId; if both are overridden, this one
     * wins.
     */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void onCreateNext(@Nullable Bundle savedInstanceState) {
    }

    protected void initView(@Nullable Bundle savedInstanceState) {
    }

    protected void initViews(@Nullable Bundle savedInstanceState) {
    }

    protected void initData(@Nullable Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected View getHeaderView() {
        return null;
    }

    protected View getTitleView() {
        return null;
    }

    protected View getTitleBar() {
        return null;
    }

    protected View getTitleBarView() {
        return null;
    }

    protected View createTitleView() {
        return null;
    }

    protected View getCustomView() {
        return null;
    }

    protected View getContentView() {
        return null;
    }

    protected View getEmptyView() {
        return null;
    }

    /**
     * A subclass that returns a view here gets it toggled by checkNet instead of a toast.
     */
    protected View getNetTipView() {
        return null;
    }

    /**
     * 没有网络时提示，有提示栏的页面显示提示栏
     */
    public void checkNet() {
        boolean connected = NetworkUtils.isNetworkConnected(this);
        View tip = getNetTipView();
        // With a tip view, the tip is hidden when connected and shown when offline; without one, a
        // short toast appears only when offline and nothing happens when connected.
        if (tip != null) {
            tip.setVisibility(connected ? View.GONE : View.VISIBLE);
        } else if (!connected) {
            ToastUtils.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void closeInputMethod() {
        View focus = getCurrentFocus();
        // With no focused view, or one not attached to a window, there is no keyboard to close, so
        // nothing is done.
        if (focus != null && focus.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showInputMethod(EditText view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    protected void exitApp2() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // This is null only if onCreate stopped before ButterKnife.bind; unbinding before
        // super.onDestroy clears the bound view fields before the activity itself is torn down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}

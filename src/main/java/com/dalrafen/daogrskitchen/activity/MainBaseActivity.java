/*
 * Abstract FragmentActivity base class that fixes the order of startup: content view, fragment
 * manager and Handler, a network check, ButterKnife binding, then subclass data, and finally
 * registration in ActivityStack. onDestroy undoes this in reverse order. A subclass that returns a
 * view from getNetTipView gets a check at startup: that view is shown while offline and hidden two
 * seconds later. ActivityHandler passes messages to handleMessage2 only while the activity is
 * alive. exitApp2 implements press-twice-to-exit using a flag shared by all instances.
 */
package com.dalrafen.daogrskitchen.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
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
import com.qmuiteam.qmui.b.m;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 *Activity 基类
 */

public abstract class MainBaseActivity extends FragmentActivity {

    /**
     * A reference to this instance, so inner classes and callbacks can pass the activity as a
     * Context.
     */
    protected MainBaseActivity baseActivity;
    protected FragmentManager fragmentManager;
    protected Unbinder unbinder;
    /**
     * Non-null only when getNetTipView returned a view during initBase. checkNet and onDestroy
     * depend on that.
     */
    protected HideNetTipTask hideNetTipTask;
    public Handler myHandler;
    public ViewGroup rootView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseActivity = this;

        // getRootView climbs to the top of the window's view hierarchy, so this holds the window's
        // root view rather than the content frame.
        rootView = (ViewGroup) findViewById(android.R.id.content).getRootView();
        m.a(this);
        m.b(this);
        // A layout id of 0 or less skips setContentView, which leaves the subclass to supply its
        // own view.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // Runs after setContentView but before ButterKnife.bind. A getNetTipView that returns a
        // @BindView field therefore still sees null here, and no net tip task is created.
        initBase();
        // Binding must follow setContentView, so the views exist, and must come before initData,
        // which may use the bound fields.
        unbinder = ButterKnife.bind(this);
        initData(savedInstanceState);

        // Registered last, so ActivityStack.finishAll in exitApp2 can reach every activity created
        // this way.
        ActivityStack.addActivity(this);
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(baseActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(baseActivity);
    }

    protected abstract int getLayoutId();

    protected void initBase() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // Created on the main thread in onCreate, so its messages run on the UI thread.
        myHandler = new ActivityHandler(this);
        if (getNetTipView() != null) {
            hideNetTipTask = new HideNetTipTask();
        }
        if (hideNetTipTask != null) {
            checkNet();
        }
    }

    /**
     * 初始化数据
     */
    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract View getNetTipView();

    protected void handleMessage2(Message msg) {

    }

    protected class ActivityHandler extends Handler {


        /**
         * A weak reference, so queued messages do not keep a destroyed activity in memory.
         */
        private WeakReference<Activity> activityRef;

        public ActivityHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Activity activity = activityRef.get();
            // Messages that arrive after finish() has been called are dropped, so subclasses never
            // handle them on a closing screen.
            if (activity != null && !activity.isFinishing()) {
                handleMessage2(msg);
            }
        }
    }

    protected class HideNetTipTask implements Runnable {

        HideNetTipTask() {
        }

        @Override
        public void run() {
            // Calls getNetTipView each time rather than caching the view, so it uses whatever view
            // the subclass returns when the task runs.
            if (getNetTipView() != null) {
                if (getNetTipView().getVisibility() == View.VISIBLE) {
                    getNetTipView().setVisibility(View.GONE);
                }
            }
        }
    }

    public void checkNet() {
        if (!NetworkUtils.isNetworkConnected(baseActivity)) {
            if (getNetTipView() != null) {
                getNetTipView().setVisibility(View.VISIBLE);
                // Removing any pending task first means repeated checks restart the two-second
                // timer instead of stacking. For example, checks at 0 s and 1.5 s hide the tip at
                // 3.5 s.
                myHandler.removeCallbacks(hideNetTipTask);
                // myHandler and hideNetTipTask must both be non-null here. initBase ensures this
                // by calling checkNet only once the task exists.
                myHandler.postDelayed(hideNetTipTask, 2000);//这个是给发起检测的hideNetTipTask 2秒后执行程序。
            }
        } else {
            if (getNetTipView() != null) {
                if (getNetTipView().getVisibility() == View.VISIBLE) {
                    getNetTipView().setVisibility(View.GONE);
                }
            }
        }
    }

    protected boolean isInputMethodActive() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // isActive() with no argument reports whether any view is currently connected to the input
        // method.
        return imm.isActive();
    }

    public void closeInputMethod() {
        // Hiding the input needs the window token of the focused view, so nothing happens when no
        // view has focus.
        if (isInputMethodActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
    }

    public void showInputMethod(EditText view) {
        Log.d("BaseActivity", "showInputMethod: " + isInputMethodActive());
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // The soft input is requested for the given view, but only when some view in this
            // window already has focus.
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Static, so a first press in one activity and a second press in another both count toward the
     * same exit. Volatile, because the Timer thread resets it.
     */
    protected static volatile Boolean exitPending = false;

    /**
     * Example: a first call at 0 s shows the tip and arms a two-second window. A second call at
     * 1.5 s finishes all activities and kills the process. If the second call instead comes at 2.5
     * s, the flag has already been reset, so the tip is shown again.
     */
    protected void exitApp2() {
        if (!exitPending) {
            exitPending = true;
            ToastUtils.makeText(this, R.string.tip_exit, Toast.LENGTH_LONG).show();
            final Timer exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                    // Cancelling ends the Timer's background thread after its single run.
                    exitTimer.cancel();
                }
            }, 2000); // 两秒之后将设为false
        } else {
            ActivityStack.finishAll();// 关闭所有Activity
            Process.killProcess(Process.myPid());//结束当前进程
        }


    }

    @Override
    protected void onDestroy() {
        // Removed first, so ActivityStack no longer holds this activity while it is torn down.
        ActivityStack.removeActivity(this);
        if (myHandler != null) {
            // Passing null removes every pending message and Runnable, including a queued
            // hideNetTipTask.
            myHandler.removeCallbacksAndMessages(null);
            myHandler = null;
        }
        if (unbinder != null) {
            // Unbinding before super.onDestroy clears the bound view fields while the activity is
            // still valid.
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

}

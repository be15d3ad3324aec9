/*
 * Base for fragments that inflate a layout chosen by the subclass. It binds views with ButterKnife
 * and registers with EventBus before calling the subclass hook. Its helpers pass keyboard,
 * network-check, delayed-task and root-view requests to the host activity when it is a
 * BaseActivity or MainBaseActivity. With any other host, or before onAttach, they do nothing or
 * return null. Only one wait dialog is tracked at a time; a new one closes the previous one first.
 * The EventBus registration made in onCreateView is removed in onDestroy.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.dalrafen.daogrskitchen.activity.BaseActivity;
import com.dalrafen.daogrskitchen.activity.FunctionActivity;
import com.dalrafen.daogrskitchen.activity.MainBaseActivity;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.qmuiteam.qmui.widget.dialog.e;

import org.simple.eventbus.EventBus;

/**
 * @desc BaseFragment
 */

public abstract class BaseFragment extends Fragment {

    /**
     * Only the latest wait dialog is kept; it is set to null only if it is still showing when
     * closeWaitLoading runs.
     */
    private e dialog;
    protected FragmentActivity mContext;
    protected View contentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        contentView =inflater.inflate(getLayoutId(),container,false);

        ButterKnife.bind(this, contentView);
        EventBus.getDefault().register(this);
        // Runs after binding and registration, so subclass code can use bound fields and already
        // receives events.
        onCreateViewNext(savedInstanceState);

        return contentView;
    }


    protected abstract void onCreateViewNext(@Nullable Bundle savedInstanceState);

    protected abstract int getLayoutId();

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a FragmentActivity; every host helper below
        // relies on this field.
        mContext = (FragmentActivity) context;
    }

    public void showWaitDialog(int strResId) {
        // Closes any dialog still showing, so repeated calls never stack dialogs.
        closeWaitLoading();

        e.a_2 builder = new e.a_2(mContext);
        builder.a(1);
        // The text is resolved through LanguageUtils, not through the fragment's own resources.
        builder.a(LanguageUtils.getInstance().getString(strResId));
        dialog = builder.a();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void closeWaitLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Does nothing if the host is neither of the two base activity types.
     */
    protected void checkNet() {
        if (mContext == null) {
            return;
        }

        if(mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).checkNet();
        } else if(mContext instanceof MainBaseActivity) {
            ((MainBaseActivity)mContext).checkNet();
        }
    }

    protected void closeInputMethod() {
        if (mContext == null) {
            return;
        }

        if(mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).closeInputMethod();
        } else if(mContext instanceof MainBaseActivity) {
            ((MainBaseActivity)mContext).closeInputMethod();
        }
    }

    protected void showInputMethod(EditText editText) {
        if (mContext == null) {
            return;
        }

        if(mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).showInputMethod(editText);
        } else if(mContext instanceof MainBaseActivity) {
            ((MainBaseActivity)mContext).showInputMethod(editText);
        }
    }

    protected void postDelay(Runnable runnable, long delay) {
        if (mContext == null) {
            return;
        }

        if(mContext instanceof BaseActivity) {
            // Posts only when the host's handler exists; otherwise the runnable is dropped and
            // never runs.
            if (((BaseActivity) mContext).myHandler != null)
                ((BaseActivity) mContext).myHandler.postDelayed(runnable, delay);
        } else if(mContext instanceof MainBaseActivity) {

            if (((MainBaseActivity) mContext).myHandler != null)
                ((MainBaseActivity) mContext).myHandler.postDelayed(runnable, delay);
        }
    }

    /**
     * Pass the same Runnable instance that was given to postDelay, because removeCallbacks matches
     * by reference.
     */
    protected void removeRunnable(Runnable runnable) {
        if (mContext == null) {
            return;
        }

        if(mContext instanceof BaseActivity) {
            if (((BaseActivity) mContext).myHandler != null)
                ((BaseActivity) mContext).myHandler.removeCallbacks(runnable);
        } else if(mContext instanceof MainBaseActivity) {

            if (((MainBaseActivity) mContext).myHandler != null)
                ((MainBaseActivity) mContext).myHandler.removeCallbacks(runnable);
        }
    }

    /**
     * Returns null before attachment or when the host is neither base activity type.
     */
    protected View getActvityRootView() {

        if (mContext == null) {
            return null;
        }

        if(mContext instanceof BaseActivity) {
            return ((BaseActivity)mContext).rootView;
        } else if(mContext instanceof MainBaseActivity) {
            return ((MainBaseActivity)mContext).rootView;
        }

        return null;
    }

    @Override
    public void onPause() {
        // parent activity closes the input method
        closeInputMethod();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, not onDestroyView, so events can still arrive while the view
        // is torn down.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Needs the fragment to be attached, because mContext builds the intent and startActivity
     * requires a host.
     */
    protected void JumpFunctionActivity(String url,int flag){
        Intent intent = new Intent(mContext, FunctionActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("flag",flag);
        startActivity(intent);
    }
}

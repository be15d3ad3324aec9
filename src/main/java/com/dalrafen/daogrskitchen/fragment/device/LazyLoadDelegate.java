/*
 * Delays a Fragment's loading work until that Fragment has been created and is visible to the
 * user. Each lifecycle hook it receives calls tryLazyLoad, which asks the Fragment, through the
 * LazyLoadOwner interface it must implement, to load once every condition holds. After release the
 * Fragment is dropped and no further loads happen.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public class LazyLoadDelegate {
    /***
     * 实现 LazyLoadOwner 的 Fragment
     */
    private Fragment fragment;
    private LazyLoadOwner owner;

    /***
     * 是否创建
     */
    private boolean created;

    public LazyLoadDelegate(Fragment fragment) {
        this.fragment = fragment;
        if (!(fragment instanceof LazyLoadOwner)) {
            throw new IllegalArgumentException("Fragment请实现SimpleImmersionOwner接口");
        }
        this.owner = ((LazyLoadOwner) fragment);
    }

    public void onVisibleChanged(boolean isVisibleToUser) {
        tryLazyLoad();
    }

    public void onCreated(@Nullable Bundle savedInstanceState) {
        created = true;
        tryLazyLoad();
    }

    public void release() {
        fragment = null;
        owner = null;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        tryLazyLoad();
    }

    public void setUserVisible(boolean setUserVisible) {
        if (fragment != null) {
            fragment.setUserVisibleHint(setUserVisible);
        }
    }

    public boolean isUserVisible() {
        return fragment != null ? fragment.getUserVisibleHint() : false;
    }

    /**
     * This runs on every hook call where all four conditions hold, with no guard against repeats,
     * so a configuration change on a created, visible Fragment calls lazyLoad again. owner is
     * non-null whenever fragment is, because release clears both.
     */
    private void tryLazyLoad() {
        if (fragment != null && created && fragment.getUserVisibleHint()
            && owner.isLazyLoadEnabled()) {
            owner.lazyLoad();
        }
    }
}

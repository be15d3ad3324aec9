package com.dalrafen.daogrskitchen.fragment.device;

/**
 * Implemented by the Fragment handed to LazyLoadDelegate. The delegate rejects any other fragment.
 */
public interface LazyLoadOwner {
    /***
     * 当前Fragment/DialogFragment 是否需要懒加载
     *
     * @return true 开启懒加载
     */
    boolean isLazyLoadEnabled();

    /***
     * 懒加载逻辑
     */
    void lazyLoad();
}

/*
 * Hosts three web content tabs, main, find and core, stacked in one container and switched by a
 * radio group. On view creation it reads an open id from the arguments, falling back to a stored
 * public id when that value is empty. It builds a page URL for each child from the open id and the
 * current language, then adds all three children in one child transaction. Checking a radio button
 * shows the child mapped to that button and hides the others. It also reports the page to
 * analytics on resume and pause.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @desc CommunityFragment
 *
 */
public class CommunityFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.id_rb_main)
    RadioButton idRbMain;
    @BindView(R.id.id_rb_find)
    RadioButton idRbFind;
    @BindView(R.id.id_rb_core)
    RadioButton idRbCore;
    @BindView(R.id.id_rg_find_tab)
    RadioGroup idRgFindTab;
    @BindView(R.id.id_community_container)
    FrameLayout idCommunityContainer;

    private WxContentFragment main;
    private WxContentFragment find;
    private WxContentFragment core;
    /**
     * Maps positions 0, 1 and 2 to main, find and core; changeFragment walks keys 0 to size-1, so
     * keys must stay contiguous from 0.
     */
    private SparseArray<WxContentFragment> mFragments;
    private String openId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commnunity;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        initField();
        initData();
        initListener();
    }

    private void initListener() {
        idRgFindTab.setOnCheckedChangeListener(this);
    }

    private void initField() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            openId = getArguments().getString("open_id");
            // The stored fallback is used only when an arguments bundle exists; with no arguments
            // openId stays null.
            if (TextUtils.isEmpty(openId)) openId = WechatAccountStore.getPublicOpenId(mContext);


        }
    }

    private void initData() {
        mFragments = new SparseArray<>();
        main = new WxContentFragment();
        find = new WxContentFragment();
        core = new WxContentFragment();

        mFragments.put(0, main);
        mFragments.put(1, find);
        mFragments.put(2, core);

        // One transaction adds all three children, so they are attached together.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // Nothing is hidden here, so all three child views stay visible until a tab is checked,
        // with later-added ones drawn over earlier ones in the frame.
        if (!core.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 2);
            // Each page URL carries the open id and the current language as query parameters.
            String url = String.format("https://web.example/tmp/kitchen/food/square?code=123&types=related&openid=%s&app=android&lang=%s", openId, LanguageUtils.getInstance().getLanguage());
            bundle.putString("page_url", url);
            core.setArguments(bundle);
            fragmentTransaction.add(R.id.id_community_container, core);
        }
        if (!main.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            String url = String.format("https://web.example/tmp/static/html/newIndex/newIndex.html?code=123&openid=%s&app=android&lang=%s", openId, LanguageUtils.getInstance().getLanguage());
            bundle.putString("page_url", url);
            main.setArguments(bundle);
            fragmentTransaction.add(R.id.id_community_container, main);
        }
        if (!find.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 2);
            String url = String.format("https://web.example/tmp/static/html/newIndex/foodsquare.html?code=123&openid=%s&app=android&lang=%s", openId, LanguageUtils.getInstance().getLanguage());
            bundle.putString("page_url", url);
            find.setArguments(bundle);
            fragmentTransaction.add(R.id.id_community_container, find);
        }
        // Commits even if the host has already saved its state; in that case the transaction can
        // be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void changeFragment(int index) {

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // For index 1, main at 0 and core at 2 are hidden and find at 1 is shown.
        for (int i = 0; i < mFragments.size(); i++) {
            BaseFragment baseFragment = mFragments.get(i);
            if (baseFragment != null) {
                if (i != index) {
                    fragmentTransaction.hide(baseFragment);
                } else {
                    fragmentTransaction.show(baseFragment);
                }
            }

        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with onPageEnd in onPause, so the analytics page time covers the visible period
        // only.
        MobclickAgent.onPageStart("Community");

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Community");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        // Ids other than the three tab buttons are ignored and leave the visible child unchanged.
        switch (checkedId) {
            case R.id.id_rb_main:
                changeFragment(0);
                break;
            case R.id.id_rb_find:
                changeFragment(1);
                break;
            case R.id.id_rb_core:
                changeFragment(2);
                break;
        }


    }

    //切换到"发现"标签,并让其页面显示新发表的日记
    public void publishDiaryUpdate() {
        int checkedRadioButtonId = idRgFindTab.getCheckedRadioButtonId();
        // Checking the find button fires onCheckedChanged and so changeFragment(1); if no button
        // is checked (-1), the tab is not switched.
        if (checkedRadioButtonId == R.id.id_rb_main || checkedRadioButtonId == R.id.id_rb_core) {
            idRbFind.setChecked(true);
        }
        // Runs only while find is attached, so it never reaches a detached fragment.
        if (find != null && find.isAdded()) find.publishDiaryToTop();
    }

    public void choice(int i) {
        // getChildAt returns null for a position outside the group, so i must be a valid child
        // index.
        idRgFindTab.getChildAt(i).performClick();

    }
}

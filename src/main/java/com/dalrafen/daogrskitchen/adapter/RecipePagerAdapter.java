/*
 * Pager with three tabs whose titles come from LanguageUtils when the adapter is created. The page
 * count comes from the titles array, so the fragment list must hold at least three entries.
 * Returning POSITION_NONE makes the pager drop and re-add its pages whenever notifyDataSetChanged
 * is called.
 */
package com.dalrafen.daogrskitchen.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.fragment.BaseFragment;
import com.dalrafen.daogrskitchen.utils.LanguageUtils;

import java.util.List;

public class RecipePagerAdapter extends FragmentPagerAdapter {
    /**
     * Resolved once, in the field initializer, so the titles keep the language that was active
     * when the adapter was created.
     */
    private String[] titles = {LanguageUtils.getInstance().getString(R.string.recipe_type), LanguageUtils.getInstance().getString(R.string.recipe_search), LanguageUtils.getInstance().getString(R.string.recipe_collect)};
    private List<BaseFragment> fragments;

    public RecipePagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

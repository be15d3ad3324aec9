/*
 * Shows the cook detail layout as a plain screen, with nothing bound, no setup in initViews and no
 * header view.
 */
package com.dalrafen.daogrskitchen.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.dalrafen.daogrskitchen.R;

public class CookDetialActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_cook_detial;
    }


    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected View getHeaderView() {
        return null;
    }
}

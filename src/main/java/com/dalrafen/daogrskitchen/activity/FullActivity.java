/*
 * Hosts one of several full-screen fragments, chosen by the "type" extra, under a title bar whose
 * text depends on the type. openActivity builds the intent. initData maps the type to a fragment
 * and a title, or finishes for an unknown type, and places the fragment into
 * layout_full_container.
 */
package com.dalrafen.daogrskitchen.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.fragment.InputbarcodeFragment;
import com.dalrafen.daogrskitchen.fragment.PolicyFragment;
import com.dalrafen.daogrskitchen.fragment.SearchFragment;
import com.dalrafen.daogrskitchen.fragment.SearchRecipeFragment;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 全屏页：按 "type" 放入一个碎片。
 * 108 搜索，113 关联菜谱的网页（网页里选好后带着 "cookBookId" 返回），131 手动输入条码，
 * 132 协议/隐私网页（"url"），814 关联食谱。
 */
public class FullActivity extends BaseActivity {

    ImageView idImgTitleBack;
    TextView tvFullTitle;
    AutoLinearLayout layoutTop;

    public static void openActivity(Context context, int type) {
        Intent intent = new Intent(context, FullActivity.class);
        intent.putExtra("type", type);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Only types 113 and 132 read this; openActivity does not put a url, so callers that need
        // those pages build their own intent carrying "url".
        String url = getIntent().getStringExtra("url");
        Fragment fragment;
        switch (getIntent().getIntExtra("type", 0)) {
            case 108:
                fragment = new SearchFragment();
                tvFullTitle.setText(R.string.full_title_search);
                break;
            case 113:
                fragment = PolicyFragment.newInstance(url);
                tvFullTitle.setText(R.string.full_title_bind_cookbook);
                break;
            case 131:
                fragment = new InputbarcodeFragment();
                tvFullTitle.setText(R.string.full_title_input_barcode);
                break;
            case 132:
                fragment = PolicyFragment.newInstance(url);
                tvFullTitle.setText(R.string.full_title_policy);
                break;
            case 814:
                // 关联食谱页自带返回和搜索栏
                fragment = new SearchRecipeFragment();
                layoutTop.setVisibility(View.GONE);
                break;
            // A missing extra gives 0 and lands here; finish and return skip the fragment
            // transaction.
            default:
                finish();
                return;
        }
        // The fragment is added only on first creation: after recreation the fragment manager
        // restores the earlier one, and the instance built above is not added.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.layout_full_container, fragment).commit();
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.id_img_title_back) {
            finish();
        }
    }
}

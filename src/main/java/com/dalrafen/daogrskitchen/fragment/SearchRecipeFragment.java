/*
 * Shows recipes in a two-column grid and lets the user search them. On view creation it sets up
 * the grid and requests all recipes, and the search button requests recipes matching the typed
 * text. A non-empty response replaces the grid contents; an empty one hides the confirm button and
 * shows a publish button. The publish button opens the publishing screen and closes the hosting
 * activity, and the back button only closes it. The datas list is shared with the adapter, so
 * results appear by changing that list in place and notifying the adapter.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.adapter.RecipeAdapter;
import com.dalrafen.daogrskitchen.activity.PublishActvity;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.dalrafen.daogrskitchen.bean.RecipeResponse;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索食谱
 */

public class SearchRecipeFragment extends BaseFragment {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_top)
    AutoLinearLayout layoutTop;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;

    @BindView(R.id.rv_recipe)
    RecyclerView rvRecipe;
    Unbinder unbinder;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_publish)
    TextView tvPublish;


    /**
     * Same list instance the adapter was built with in initViews; assigning a new list here would
     * leave the adapter showing the old one.
     */
    private List<RecipeResponse.Recipe> datas;
    private RecipeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_recipe;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        // Must come before the first request, because the response callback writes into datas and
        // adapter.
        initViews();

        // An empty key selects the all mode in searchRecipe, so the grid starts with every recipe.
        searchRecipe("");

    }

    /**
     * Sends the key together with the id from WechatAccountStore.getPublicOpenId. The mode is all
     * when key is empty and search otherwise; for example, key tomato gives mode search.
     */
    private void searchRecipe(String key) {
        String weixinID = WechatAccountStore.getPublicOpenId(mContext);
        CloudApi.ResultCallback callback = new CloudApi.ResultCallback() {
            @Override
            public void result(Object result) {
                // The result is cast to a recipe list without a check, so requestRecipes must
                // deliver that type.
                handleRecipes((List<RecipeResponse.Recipe>) result);
            }

            @Override
            public void onError() {

            }

            public void handleRecipes(List<RecipeResponse.Recipe> result) {
                Log.d("SearchRecipeFragment", "result: "+result);
                // Null and empty results are handled alike: confirm is hidden and publish is
                // shown.
                if (result == null || result.size() <= 0) {

                    tvPublish.setVisibility(View.VISIBLE);
                    tvConfirm.setVisibility(View.GONE);
                } else {
                    tvPublish.setVisibility(View.GONE);
                    tvConfirm.setVisibility(View.VISIBLE);
                    // Clear followed by addAll keeps the list reference the adapter holds while
                    // replacing its contents.
                    datas.clear();
                    datas.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        CloudApi.requestRecipes("http://api.cookbook.example/tmp/kitchen/api/publish/act_cookbook", TextUtils.isEmpty(key) ? "all" : "search", weixinID, key, callback);

    }

    private void initViews() {
        datas = new ArrayList<>();
        adapter = new RecipeAdapter(datas);
        rvRecipe.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvRecipe.setHasFixedSize(true);
        rvRecipe.setAdapter(adapter);
    }


    @OnClick({R.id.tv_search, R.id.iv_back, R.id.tv_publish,R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_search:
                // Blank input is ignored, so the all mode is reached only from the initial load.
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    searchRecipe(etSearch.getText().toString());
                }
                break;
            case R.id.tv_publish:
                //发布食谱
                Intent intent = new Intent(mContext, PublishActvity.class);
                intent.putExtra("publish", 2);
                mContext.startActivity(intent);
                getActivity().finish();
                break;
            case R.id.tv_confirm:
                Log.d("SearchRecipeFragment", "onClick: "+adapter.getSelectedPosition());
                if (adapter.getSelectedPosition()!=-1) {

                }
                break;
        }
    }
}

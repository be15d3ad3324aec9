/*
 * Shows one web page, given by the "url" argument, in a CommunityWebView with a progress bar.
 * onCreateViewNext reads the argument and only then starts loading, so the fragment needs the
 * arguments set by newInstance. A progress listener keeps the bar in step with loading and hides
 * it when the page completes. A cookBookCreated event reloads the page without the progress bar,
 * and the web view is destroyed together with the fragment's view.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.CommunityWebView;

import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class PolicyFragment extends BaseFragment {
    private String url;
    @BindView(R.id.id_pb_recipe_progress)
    ProgressBar idPbRecipeProgress;
    @BindView(R.id.id_cw_recipe_web)
    CommunityWebView idCwRecipeWeb;
    public static Fragment newInstance(String param) {
        PolicyFragment fragment = new PolicyFragment();
        Bundle args = new Bundle();
        args.putString("url", param);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_policy;
    }

    @Override
    protected void onCreateViewNext(@Nullable Bundle savedInstanceState) {
        initData();
        initViews();
    }

    private void initData() {
        url = getArguments().getString("url");
    }


    private void initViews() {
        idCwRecipeWeb.setBackgroundColor(Color.WHITE);
        idCwRecipeWeb.setOnProgressChanged(new CommunityWebView.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(CommunityWebView webView, int progress) {
                // The null check skips updates once unbinding has cleared the field. At 100 the
                // bar is hidden and the page marked shown; any lower value makes the bar visible
                // again.
                if (idPbRecipeProgress != null) {
                    idPbRecipeProgress.setProgress(progress);
                    if (progress == 100) {
                        idPbRecipeProgress.setVisibility(View.GONE);
                        idCwRecipeWeb.setIsShow(true);
                    } else if (idPbRecipeProgress.getVisibility() != View.VISIBLE) {
                        idPbRecipeProgress.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        idCwRecipeWeb.loadUrl(url);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // destroy is called after super.onDestroyView; the null check covers a view that was never
        // bound.
        if(idCwRecipeWeb!=null) idCwRecipeWeb.destroy();
    }
    /**
     * The event's argument is unused. The reload runs with the progress bar turned off.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "cookBookCreated")
    public void cookBookCreated(String pid) {
        idCwRecipeWeb.setIsShowProgressBar(false);
        idCwRecipeWeb.reload();
    }
}

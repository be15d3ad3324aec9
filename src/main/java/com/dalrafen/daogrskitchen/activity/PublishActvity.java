/*
 * Hosts two publishing screens in one container, a diary fragment and a web-based recipe fragment,
 * and switches between them with a radio group. initView first attaches both fragments, reusing
 * tagged ones after recreation, then installs the tab listener that hides one fragment and shows
 * the other. The title bar's send action goes to whichever tab is checked, and the back action may
 * first offer to save the recipe. onActivityResult routes request code 1 to the diary's image list
 * and code 0 to the recipe web view's file upload callbacks.
 */
package com.dalrafen.daogrskitchen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.daogrskitchen.KitchenDiaryApplication;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.common.WechatAccountStore;
import com.dalrafen.daogrskitchen.fragment.FunctionOneFragment;
import com.dalrafen.daogrskitchen.fragment.PublishDiaryFragment;
import com.dalrafen.daogrskitchen.utils.DialogUtils;
import com.dalrafen.daogrskitchen.utils.NetworkUtils;

public class PublishActvity extends BaseActivity {
    @BindView(R.id.id_rg_publish_tab)
    RadioGroup idRadioGroup;
    /**
     * Both fragments are shared by the tab listener, the click handler and onActivityResult;
     * initFragments sets them before the tab listener is installed.
     */
    private PublishDiaryFragment diaryFragment;
    private FunctionOneFragment recipeFragment;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initFragments();
        initTabListener();
    }

    @Override
    protected View getTitleBar() {
        return null;
    }

    /**
     * 初始化日记与菜谱Fragment.
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager still holds fragments under these tags, and
        // reusing them avoids creating a second copy.
        if (fragmentManager.findFragmentByTag("recipe") != null) {
            recipeFragment = (FunctionOneFragment) fragmentManager.findFragmentByTag("recipe");
        }
        if (fragmentManager.findFragmentByTag("diary") != null) {
            diaryFragment = (PublishDiaryFragment) fragmentManager.findFragmentByTag("diary");
        }
        if (diaryFragment == null) {
            diaryFragment = new PublishDiaryFragment();
        }
        // Arguments are built only for a new recipe fragment; a reused one keeps the arguments it
        // was created with.
        if (recipeFragment == null) {
            recipeFragment = new FunctionOneFragment();
            String topic = "";
            if (getIntent() != null && getIntent().hasExtra("topic")) {
                // Every '#' is removed before encoding, e.g. topic "#家常菜#" becomes 家常菜 and is then
                // URL-encoded.
                topic = getIntent().getStringExtra("topic").replace("#", "");
            }
            // The user's open id and the encoded topic fill the two %s slots of the URL passed as
            // the fragment's "url" argument.
            String recipeUrl = String.format("https://kitchen.example/tmp/kitchen/publish/cookbook?code=123&state=app&openid=%s&topic=%s",
                    WechatAccountStore.getOpenId(KitchenDiaryApplication.getInstance()), Uri.encode(topic));
            Bundle bundle = new Bundle();
            bundle.putInt("tag", 3);
            bundle.putString("url", recipeUrl);
            bundle.putInt("flag", 2);
            bundle.putBoolean("isHideTitle", true);
            recipeFragment.setArguments(bundle);
        }
        // The diary replaces whatever is in the container and the recipe is added on top, so both
        // end up attached; tab changes then hide one and show the other.
        fragmentManager.beginTransaction().replace(R.id.id_ll_publish_container, diaryFragment, "diary").commitAllowingStateLoss();
        fragmentManager.beginTransaction().add(R.id.id_ll_publish_container, recipeFragment, "recipe").commitAllowingStateLoss();
    }

    private void initTabListener() {
        idRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.id_rb_publish_diary:
                        FragmentTransaction diaryFragmentTransaction = fragmentManager.beginTransaction();
                        // hide is applied only to a fragment that is attached.
                        if (recipeFragment != null && recipeFragment.isAdded()) {
                            diaryFragmentTransaction.hide(recipeFragment);
                        }
                        diaryFragmentTransaction.show(diaryFragment).commitAllowingStateLoss();
                        break;
                    case R.id.id_rb_publish_recipe:
                        FragmentTransaction recipeFragmentTransaction = fragmentManager.beginTransaction();
                        // The recipe fragment is added on its first selection if it is not yet
                        // attached, and otherwise just shown; the diary is hidden either way.
                        if (!recipeFragment.isAdded()) {
                            recipeFragmentTransaction.hide(diaryFragment)
                                    .add(R.id.id_ll_publish_container, recipeFragment, "recipe").commitAllowingStateLoss();
                        } else {
                            recipeFragmentTransaction.hide(diaryFragment).show(recipeFragment)
                                    .commitAllowingStateLoss();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @OnClick({R.id.id_img_publish_title_back, R.id.id_tv_capture_activity_send})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.id_img_publish_title_back:
                closeInputMethod();
                // If the recipe fragment reports unsaved content, the dialog either saves it and
                // keeps the activity open, or closes without saving.
                if (recipeFragment != null && recipeFragment.isNeedSave()) {
                    DialogUtils.showSaveRecipeDialog(this, new DialogUtils.OnSaveChoiceListener() {
                        @Override
                        public void onSaveChoice(boolean isSave) {
                            if (isSave) {
                                recipeFragment.saveRecipe();
                            } else {
                                finish();
                            }
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.id_tv_capture_activity_send:
                // Send acts on the checked tab: diary content is sent by the fragment, and a
                // recipe is published by calling the page's publishCookbook() script; with no
                // network, checkNet runs instead.
                switch (idRadioGroup.getCheckedRadioButtonId()) {
                    case R.id.id_rb_publish_diary:
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            diaryFragment.sendContent();
                        } else {
                            checkNet();
                        }
                        break;
                    case R.id.id_rb_publish_recipe:
                        if (NetworkUtils.isNetworkAvailable(this)) {
                            recipeFragment.getWebView().loadUrl("javascript:publishCookbook()");
                        } else {
                            checkNet();
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 处理多选图片以及webView的文件上传结果.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 carries picked images for the diary; code 0 answers a file chooser opened by the
        // recipe web view.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                diaryFragment.upImageListData(data);
            }
        } else if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Uri result = data.getData();
                // The newer callback takes an array of Uris and the older one a single Uri; the
                // newer one is used when both are set.
                Uri[] uris = {result};
                if (recipeFragment.getWebView().getUploadCallbackAboveL() != null) {
                    recipeFragment.getWebView().getUploadCallbackAboveL().onReceiveValue(uris);
                } else if (recipeFragment.getWebView().getUploadMessage() != null) {
                    recipeFragment.getWebView().getUploadMessage().onReceiveValue(result);
                }
            } else {
                // On cancel the waiting callback receives null and is cleared, so the page is not
                // left waiting for a file.
                if (recipeFragment.getWebView().getUploadCallbackAboveL() != null) {
                    recipeFragment.getWebView().getUploadCallbackAboveL().onReceiveValue(null);
                    recipeFragment.getWebView().setUploadCallbackAboveL(null);
                } else if (recipeFragment.getWebView().getUploadMessage() != null) {
                    recipeFragment.getWebView().getUploadMessage().onReceiveValue(null);
                    recipeFragment.getWebView().setUploadMessage(null);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        closeInputMethod();
        super.onDestroy();
    }
}

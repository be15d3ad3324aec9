/*
 * Links WxContentFragment's web view and refresh layout to their ids in the view it is given, and
 * clears both fields when unbind is called. A view that is missing or of the wrong type makes the
 * lookup fail in the constructor.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class WxContentFragment_ViewBinding<T extends WxContentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WxContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_cw_community_fragment_webview, "field 'mWebView'", CommunityWebView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_srl_community_fragment_refresh, "field 'mSwipeRefresh'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mSwipeRefresh = null;

    this.target = null;
  }
}

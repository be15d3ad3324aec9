/*
 * Butter Knife binding for MainSearchFragment. It fills the web view, refresh layout and title
 * fields, and sends clicks on the search field and scan button to the fragment's onClick. The two
 * clickable views are kept so that unbind can remove their listeners and drop every reference.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class MainSearchFragment_ViewBinding<T extends MainSearchFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View searchClickView;
  private View scanClickView;

  @UiThread
  public MainSearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_cw_community_fragment_webview, "field 'mWebView'", CommunityWebView.class);
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.id_srl_community_fragment_refresh, "field 'mSwipeRefresh'", RefreshLayout.class);
    target.tvMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'tvMainTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.et_device_search, "method 'onClick'");
    searchClickView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // debounced, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_device_scan, "method 'onClick'");
    scanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mSwipeRefresh = null;
    target.tvMainTitle = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    scanClickView.setOnClickListener(null);
    scanClickView = null;

    this.target = null;
  }
}

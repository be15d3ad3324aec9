/*
 * Binds DeviceSetActivity's views and click handlers from a root view, in the ButterKnife binder
 * form. Each required id is looked up and cast to its field type, and the lookup throws if the
 * view is missing. The four clickable views send clicks to target.onClick through debouncing
 * listeners, and they are kept in fields so unbind can detach them. unbind nulls the target's view
 * fields, removes the listeners and drops the target, so a second call throws.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.dalrafen.daogrskitchen.view.ScrollSwipeRefreshLayout;

public class DeviceSetActivity_ViewBinding<T extends DeviceSetActivity> implements Unbinder {
  protected T target;

  /**
   * This field and the three that follow hold the clickable views only so that unbind can clear
   * their listeners.
   */
  private View backView;

  private View shareView;

  private View unbindView;

  private View deviceNameView;

  @UiThread
  public DeviceSetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "field 'backImg' and method 'onClick'");
    target.backImg = Utils.castView(view, R.id.id_img_title_back, "field 'backImg'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores a click that arrives while a previous click is still being
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.id_tv_title_name, "field 'titleTv'", TextView.class);
    target.setImg = Utils.findRequiredViewAsType(source, R.id.id_img_title_setting, "field 'setImg'", ImageView.class);
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'deviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_share, "field 'layoutShare' and method 'onClick'");
    target.layoutShare = Utils.castView(view, R.id.layout_share, "field 'layoutShare'", RelativeLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shareCount = Utils.findRequiredViewAsType(source, R.id.tv_share_num, "field 'shareCount'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.id_cw_seting_activity, "field 'mWebView'", CommunityWebView.class);
    target.mLoadProgressBar = Utils.findRequiredViewAsType(source, R.id.id_pb_setting_fragment_progress, "field 'mLoadProgressBar'", ProgressBar.class);
    target.scrollSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.id_ssrl_device_setting, "field 'scrollSwipeRefreshLayout'", ScrollSwipeRefreshLayout.class);
    // The unbind button and the name row have no fields in the activity, so only their listeners
    // are bound.
    view = Utils.findRequiredView(source, R.id.btn_device_unbind, "method 'onClick'");
    unbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_device_name, "method 'onClick'");
    deviceNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backImg = null;
    target.titleTv = null;
    target.setImg = null;
    target.deviceName = null;
    target.layoutShare = null;
    target.shareCount = null;
    target.mWebView = null;
    target.mLoadProgressBar = null;
    target.scrollSwipeRefreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    unbindView.setOnClickListener(null);
    unbindView = null;
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;

    this.target = null;
  }
}

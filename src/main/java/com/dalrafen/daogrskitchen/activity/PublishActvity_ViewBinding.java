/*
 * Binds a PublishActvity to its layout: the constructor finds the radio group and two clickable
 * views in source and sends both views' clicks to the target's onViewClick through debouncing
 * listeners. unbind undoes this and may run only once.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class PublishActvity_ViewBinding<T extends PublishActvity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach this view's listener.
   */
  private View titleBackView;

  private View sendView;

  @UiThread
  public PublishActvity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from source, so the layout must contain all
    // three views.
    target.idRadioGroup = Utils.findRequiredViewAsType(source, R.id.id_rg_publish_tab, "field 'idRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.id_img_publish_title_back, "method 'onViewClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_capture_activity_send, "method 'onViewClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idRadioGroup = null;

    // Removing the listeners drops their captured reference to target.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    this.target = null;
  }
}

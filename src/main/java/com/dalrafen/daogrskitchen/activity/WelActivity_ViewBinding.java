/*
 * Binds a WelActivity's skip text and ad image to its fields and sends clicks on both to the
 * activity's single onClick method through debounced listeners. unbind clears the fields and
 * listeners, and a second call throws.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class WelActivity_ViewBinding<T extends WelActivity> implements Unbinder {
  protected T target;

  private View viewWelSkip;

  private View viewWelAd;

  @UiThread
  public WelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both listeners call the same onClick and pass the clicked view along.
    view = Utils.findRequiredView(source, R.id.tv_wel_skip, "field 'tvWelSkip' and method 'onClick'");
    target.tvWelSkip = Utils.castView(view, R.id.tv_wel_skip, "field 'tvWelSkip'", TextView.class);
    viewWelSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wel_ad, "field 'ivWelAd' and method 'onClick'");
    target.ivWelAd = Utils.castView(view, R.id.iv_wel_ad, "field 'ivWelAd'", ImageView.class);
    viewWelAd = view;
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
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvWelSkip = null;
    target.ivWelAd = null;

    // The listeners capture the target, so they are detached before the target reference is
    // dropped.
    viewWelSkip.setOnClickListener(null);
    viewWelSkip = null;
    viewWelAd.setOnClickListener(null);
    viewWelAd = null;

    this.target = null;
  }
}

/*
 * Attaches a debounced click listener to LoginActivity's back image (iv_login_back) that calls
 * target.onClick. The view reference is kept so that unbind can detach the listener.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener. Without it, the listener would keep a reference
   * to the activity.
   */
  private View viewIvLoginBack;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_login_back, "method 'onClick'");
    viewIvLoginBack = view;
    // DebouncingOnClickListener drops rapid repeat taps, so onClick runs at most once per burst.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewIvLoginBack.setOnClickListener(null);
    viewIvLoginBack = null;

    // After this, a second unbind call throws.
    this.target = null;
  }
}

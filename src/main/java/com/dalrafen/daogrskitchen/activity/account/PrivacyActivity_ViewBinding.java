/*
 * Connects PrivacyActivity's privacy switch and back button to its fields, and sends back-button
 * clicks to onViewClicked(). The back view is also held privately, so unbind can remove its
 * listener before clearing the target's fields and its own reference. After that, a second unbind
 * throws.
 */
package com.dalrafen.daogrskitchen.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.github.iielse.switchbutton.SwitchView;

/**
 * Binds the views and click listener of {@link PrivacyActivity}.
 */
public class PrivacyActivity_ViewBinding<T extends PrivacyActivity> implements Unbinder {
  protected T target;

  private View viewTitleBack;

  @UiThread
  public PrivacyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The switch is bound without a listener here; the activity attaches its click handling
    // itself.
    target.aSwitch_change = Utils.findRequiredViewAsType(source, R.id.privacy_set_switch, "field 'aSwitch_change'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.privacyset_title_back, "field 'backImage' and method 'onViewClicked'");
    target.backImage = Utils.castView(view, R.id.privacyset_title_back, "field 'backImage'", ImageView.class);
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.aSwitch_change = null;
    target.backImage = null;

    // Detaching the listener stops later clicks from calling onViewClicked on the target after
    // unbinding.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;

    this.target = null;
  }
}

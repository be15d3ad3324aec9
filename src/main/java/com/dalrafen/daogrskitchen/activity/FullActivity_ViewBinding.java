/*
 * Binds FullActivity's back image, title text and top layout from a source view into the
 * activity's fields, and routes clicks on the back image to the activity's onClick. The
 * constructor does all lookups and fails if a required view is missing. unbind() reverses this by
 * clearing the fields, detaching the listener and dropping the target. A second unbind() throws.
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
import com.zhy.autolayout.AutoLinearLayout;

public class FullActivity_ViewBinding<T extends FullActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind() can detach the listener it installs.
   */
  private View clickedView;

  @UiThread
  public FullActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "field 'idImgTitleBack' and method 'onClick'");
    target.idImgTitleBack = Utils.castView(view, R.id.id_img_title_back, "field 'idImgTitleBack'", ImageView.class);
    clickedView = view;
    // The debouncing listener drops rapid repeat clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvFullTitle = Utils.findRequiredViewAsType(source, R.id.tv_full_title, "field 'tvFullTitle'", TextView.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so repeated unbinding is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idImgTitleBack = null;
    target.tvFullTitle = null;
    target.layoutTop = null;

    clickedView.setOnClickListener(null);
    clickedView = null;

    this.target = null;
  }
}

/*
 * Binds FullWebActivity's web view, top view, progress bar, animation view and guide button from a
 * source view into the activity's fields. Each lookup is required and fails if the view is
 * missing. unbind() nulls those same fields and drops the target, so later access through the
 * activity sees null. A second unbind() throws.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.CommunityWebView;

public class FullWebActivity_ViewBinding<T extends FullWebActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FullWebActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.idCwRecipeWeb = Utils.findRequiredViewAsType(source, R.id.full_web_webview, "field 'idCwRecipeWeb'", CommunityWebView.class);
    // The top view is bound as a plain View, with no cast to a narrower type.
    target.fullWebTop = Utils.findRequiredView(source, R.id.full_web_top, "field 'fullWebTop'");
    target.fullWebProgress = Utils.findRequiredViewAsType(source, R.id.full_web_progress, "field 'fullWebProgress'", ProgressBar.class);
    target.lottieNonetMain = Utils.findRequiredViewAsType(source, R.id.lottie_nonet_cookbook, "field 'lottieNonetMain'", LottieAnimationView.class);
    target.buttonGuide = Utils.findRequiredViewAsType(source, R.id.web_button_guide, "field 'buttonGuide'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so repeated unbinding is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idCwRecipeWeb = null;
    target.fullWebTop = null;
    target.fullWebProgress = null;
    target.lottieNonetMain = null;
    target.buttonGuide = null;

    this.target = null;
  }
}

/*
 * Fills FunctionOneFragment's title-bar, progress-bar and web-view fields from the inflated view.
 * Clicks on the settings, connection and back views are sent to the fragment's onViewClick. The
 * three clickable views are kept in fields so unbind can remove their listeners. unbind also sets
 * the fragment fields and the target to null, and throws if called twice.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.CommunityWebView;

public class FunctionOneFragment_ViewBinding<T extends FunctionOneFragment> implements Unbinder {
  protected T target;

  private View titleSettingView;

  private View connectionView;

  private View titleBackView;

  @UiThread
  public FunctionOneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_img_title_setting, "field 'share' and method 'onViewClick'");
    // The settings image is stored in the fragment's share field.
    target.share = Utils.castView(view, R.id.id_img_title_setting, "field 'share'", ImageView.class);
    titleSettingView = view;
    // The debouncing listener drops a further click that arrives before the main thread resets it,
    // so a rapid double tap calls onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on, so onViewClick can tell from its id which control was
        // tapped.
        target.onViewClick(clicked);
      }
    });
    target.idTvTitleName = Utils.findRequiredViewAsType(source, R.id.id_tv_title_name, "field 'idTvTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_img_connection, "field 'idImgConnection' and method 'onViewClick'");
    target.idImgConnection = Utils.castView(view, R.id.id_img_connection, "field 'idImgConnection'", ImageView.class);
    connectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.idLlTitleLayout = Utils.findRequiredViewAsType(source, R.id.id_ll_title_layout, "field 'idLlTitleLayout'", LinearLayout.class);
    target.idPbRecipeProgress = Utils.findRequiredViewAsType(source, R.id.id_pb_recipe_progress, "field 'idPbRecipeProgress'", ProgressBar.class);
    target.idCwRecipeWeb = Utils.findRequiredViewAsType(source, R.id.id_cw_recipe_web, "field 'idCwRecipeWeb'", CommunityWebView.class);
    // The back view gets only a click listener and no fragment field.
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "method 'onViewClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.share = null;
    target.idTvTitleName = null;
    target.idImgConnection = null;
    target.idLlTitleLayout = null;
    target.idPbRecipeProgress = null;
    target.idCwRecipeWeb = null;

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // anonymous listeners.
    titleSettingView.setOnClickListener(null);
    titleSettingView = null;
    connectionView.setOnClickListener(null);
    connectionView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}

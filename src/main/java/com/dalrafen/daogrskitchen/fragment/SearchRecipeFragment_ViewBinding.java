/*
 * Connects a SearchRecipeFragment to its layout. The constructor finds each required view by id,
 * casts it to the field's type and stores it on the target. It gives the back, search, confirm and
 * publish views debounced listeners that call the target's onClick, which switches on the view id
 * to pick the action. unbind clears the seven view fields, removes the four listeners and nulls
 * target, so a second call throws.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.zhy.autolayout.AutoLinearLayout;

public class SearchRecipeFragment_ViewBinding<T extends SearchRecipeFragment> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept here, apart from the target's fields, so unbind can remove
   * their listeners after those fields are nulled.
   */
  private View viewBack;

  private View viewPublish;

  private View viewSearch;

  private View viewConfirm;

  /**
   * A missing id or a wrong widget type throws here with the field name taken from the description
   * string, so layout changes to these ids fail at bind time.
   */
  @UiThread
  public SearchRecipeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // Debounced, so a quick double tap on back does not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", AutoLinearLayout.class);
    target.rvRecipe = Utils.findRequiredViewAsType(source, R.id.rv_recipe, "field 'rvRecipe'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    viewPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the target's fields before the listeners. Because target is nulled at the end, calling
   * this again throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.layoutTop = null;
    target.rvRecipe = null;
    target.tvConfirm = null;
    target.tvPublish = null;

    // Each listener captures target, so detaching it stops these views from keeping the fragment
    // reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewPublish.setOnClickListener(null);
    viewPublish = null;

    this.target = null;
  }
}

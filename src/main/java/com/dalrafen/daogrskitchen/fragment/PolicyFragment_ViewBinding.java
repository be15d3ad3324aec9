/*
 * Butter Knife binding that assigns the fragment's web view and progress bar from the inflated
 * layout and sets both fields back to null in unbind.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.CommunityWebView;

public class PolicyFragment_ViewBinding<T extends PolicyFragment> implements Unbinder {
  protected T target;

  @UiThread
  public PolicyFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes findRequiredViewAsType throw, naming the field in the
    // message.
    target.idCwRecipeWeb = Utils.findRequiredViewAsType(source, R.id.id_cw_recipe_web, "field 'idCwRecipeWeb'", CommunityWebView.class);
    target.idPbRecipeProgress = Utils.findRequiredViewAsType(source, R.id.id_pb_recipe_progress, "field 'idPbRecipeProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idCwRecipeWeb = null;
    target.idPbRecipeProgress = null;

    this.target = null;
  }
}

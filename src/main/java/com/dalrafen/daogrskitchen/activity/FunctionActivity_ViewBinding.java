/*
 * Connects FunctionActivity's container field to the view with id
 * id_ll_function_activity_container when constructed, and sets the field back to null on unbind.
 * Unbinding a second time throws IllegalStateException.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class FunctionActivity_ViewBinding<T extends FunctionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FunctionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a LinearLayout. The quoted field name appears in
    // that error message.
    target.idLlFunctionActivityContainer = Utils.findRequiredViewAsType(source, R.id.id_ll_function_activity_container, "field 'idLlFunctionActivityContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idLlFunctionActivityContainer = null;

    this.target = null;
  }
}

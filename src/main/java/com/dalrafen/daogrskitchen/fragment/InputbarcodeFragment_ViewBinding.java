/*
 * Butter Knife binding that finds the text field and the confirm image in the inflated view,
 * assigns them to the fragment's fields, and clears them again in unbind.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class InputbarcodeFragment_ViewBinding<T extends InputbarcodeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InputbarcodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and puts
    // the quoted field description in the message.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.ivInputSure = Utils.findRequiredViewAsType(source, R.id.iv_input_sure, "field 'ivInputSure'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etInput = null;
    target.ivInputSure = null;

    this.target = null;
  }
}

/*
 * Connects a PasswordSetFragment to its title, two password inputs and confirm button. The
 * constructor stores each required view in the target and routes debounced confirm clicks to
 * target.onClick. unbind, which may run only once, nulls those fields and removes the listener.
 */
package com.dalrafen.daogrskitchen.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class PasswordSetFragment_ViewBinding<T extends PasswordSetFragment> implements Unbinder {
  protected T target;

  /**
   * Only the confirm view gets a listener, so it is the only view kept for unbind to detach.
   */
  private View tvPwdConfirmView;

  @UiThread
  public PasswordSetFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvPwdTitle = Utils.findRequiredViewAsType(source, R.id.tv_pwd_title, "field 'tvPwdTitle'", TextView.class);
    target.etPwdFirst = Utils.findRequiredViewAsType(source, R.id.et_pwd_first, "field 'etPwdFirst'", EditText.class);
    target.etPwdSecond = Utils.findRequiredViewAsType(source, R.id.et_pwd_second, "field 'etPwdSecond'", EditText.class);
    View view;
    // If no view with this id exists under the given root, the lookup fails and reports this
    // description.
    view = Utils.findRequiredView(source, R.id.tv_pwd_confirm, "field 'tvPwdConfirm' and method 'onClick'");
    target.tvPwdConfirm = Utils.castView(view, R.id.tv_pwd_confirm, "field 'tvPwdConfirm'", TextView.class);
    tvPwdConfirmView = view;
    // Debouncing suppresses rapid repeated taps, so one confirm tap produces a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a repeated call, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPwdTitle = null;
    target.etPwdFirst = null;
    target.etPwdSecond = null;
    target.tvPwdConfirm = null;

    // Removing the listener releases the captured target from the button.
    tvPwdConfirmView.setOnClickListener(null);
    tvPwdConfirmView = null;

    this.target = null;
  }
}

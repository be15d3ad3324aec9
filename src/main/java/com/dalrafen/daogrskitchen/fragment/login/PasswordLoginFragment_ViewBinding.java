/*
 * Connects the password-login screen's views to a PasswordLoginFragment for as long as its layout
 * is shown. The constructor looks up each required view under the given root, stores it in the
 * matching field of the target, and attaches listeners that forward clicks to target.onClick and
 * checkbox toggles to target.onCheck. The views that carry listeners are also kept here so that
 * unbind can detach them. The constructor runs first, and unbind may then run exactly once.
 */
package com.dalrafen.daogrskitchen.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.zhy.autolayout.AutoLinearLayout;

public class PasswordLoginFragment_ViewBinding<T extends PasswordLoginFragment> implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind sets it to null, and its guard reads this to
   * detect a repeated call.
   */
  protected T target;

  /**
   * Only the views that got a listener are held here; plain lookups need no cleanup beyond nulling
   * the target's fields.
   */
  private View tvPwdNationView;

  private View cbPwdPasswordView;

  private View tvPwdLoginView;

  private View tvLoginRegisterView;

  private View tvPwdForgetView;

  @UiThread
  public PasswordLoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    View view;
    // One lookup serves both the field and the listener, so the description names both; a missing
    // view fails with this text.
    view = Utils.findRequiredView(source, R.id.tv_pwd_nation, "field 'tvPwdNation' and method 'onClick'");
    target.tvPwdNation = Utils.castView(view, R.id.tv_pwd_nation, "field 'tvPwdNation'", TextView.class);
    tvPwdNationView = view;
    // The four clickable views all call the same target.onClick, so the target must tell them
    // apart by the clicked view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etPwdAccount = Utils.findRequiredViewAsType(source, R.id.et_pwd_account, "field 'etPwdAccount'", EditText.class);
    target.layoutPwdAccount = Utils.findRequiredViewAsType(source, R.id.layout_pwd_account, "field 'layoutPwdAccount'", AutoLinearLayout.class);
    target.etPwdPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd_password, "field 'etPwdPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_pwd_password, "field 'cbPwdPassword' and method 'onCheck'");
    target.cbPwdPassword = Utils.castView(view, R.id.cb_pwd_password, "field 'cbPwdPassword'", CheckBox.class);
    cbPwdPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheck(button, checked);
      }
    });
    target.layoutPwdPassword = Utils.findRequiredViewAsType(source, R.id.layout_pwd_password, "field 'layoutPwdPassword'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tvPwdLogin' and method 'onClick'");
    target.tvPwdLogin = Utils.castView(view, R.id.tv_pwd_login, "field 'tvPwdLogin'", TextView.class);
    tvPwdLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_register, "field 'tvLoginRegister' and method 'onClick'");
    target.tvLoginRegister = Utils.castView(view, R.id.tv_login_register, "field 'tvLoginRegister'", TextView.class);
    tvLoginRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd_forget, "field 'tvPwdForget' and method 'onClick'");
    target.tvPwdForget = Utils.castView(view, R.id.tv_pwd_forget, "field 'tvPwdForget'", TextView.class);
    tvPwdForgetView = view;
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
    // A second call throws, so each binding must be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the fragment from holding views after its layout is gone.
    target.tvLoginTitle = null;
    target.tvPwdNation = null;
    target.etPwdAccount = null;
    target.layoutPwdAccount = null;
    target.etPwdPassword = null;
    target.cbPwdPassword = null;
    target.layoutPwdPassword = null;
    target.tvPwdLogin = null;
    target.tvLoginRegister = null;
    target.tvPwdForget = null;

    // The anonymous listeners capture the target, so removing them keeps the views from holding
    // the fragment.
    tvPwdNationView.setOnClickListener(null);
    tvPwdNationView = null;
    ((CompoundButton) cbPwdPasswordView).setOnCheckedChangeListener(null);
    cbPwdPasswordView = null;
    tvPwdLoginView.setOnClickListener(null);
    tvPwdLoginView = null;
    tvLoginRegisterView.setOnClickListener(null);
    tvLoginRegisterView = null;
    tvPwdForgetView.setOnClickListener(null);
    tvPwdForgetView = null;

    // Cleared last, which arms the guard against a repeated unbind.
    this.target = null;
  }
}

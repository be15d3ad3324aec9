/*
 * Binds a fragment's views and input listeners. The constructor finds each required view under the
 * given root, casts it, stores it in the target's fields, and attaches click or checked-change
 * listeners that pass events on to the target's onClick or onCheck. Every view that carries a
 * listener is also kept in a private field, so unbind can remove that listener later. Call unbind
 * once, after construction: it clears the target's fields and listeners, and a second call throws
 * IllegalStateException.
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

public class GetCodeFragment_ViewBinding<T extends GetCodeFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind. Null marks bindings that are already cleared.
   */
  protected T target;

  /**
   * This and the other View fields are held only so unbind can remove the listener set on each
   * view.
   */
  private View viewCodeNation;

  private View viewGetCode;

  private View viewCodeNationOther;

  private View cbPasswordView;

  private View cbPasswordConfirmView;

  private View viewRegister;

  @UiThread
  public GetCodeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // If the id is missing from source or the view has the wrong type, ButterKnife throws, and the
    // quoted text names the field in the error message.
    target.tvCodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_code_title, "field 'tvCodeTitle'", TextView.class);
    View view;
    // The view is looked up once as a plain View, so the same instance is both cast into the field
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_code_nation, "field 'tvCodeNation' and method 'onClick'");
    target.tvCodeNation = Utils.castView(view, R.id.tv_code_nation, "field 'tvCodeNation'", TextView.class);
    viewCodeNation = view;
    // The debouncing listener ignores a repeat click that arrives before its pending click has
    // been handled. All clicked views share one target.onClick, so the fragment must tell them
    // apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etCodeAccount = Utils.findRequiredViewAsType(source, R.id.et_code_account, "field 'etCodeAccount'", EditText.class);
    target.layoutCodeAccount = Utils.findRequiredViewAsType(source, R.id.layout_code_account, "field 'layoutCodeAccount'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_code_tip, "field 'tvCodeTip'", TextView.class);
    target.layoutPhoneChina = Utils.findRequiredViewAsType(source, R.id.all_phone_number_china, "field 'layoutPhoneChina'", AutoLinearLayout.class);
    target.layoutPhoneOther = Utils.findRequiredViewAsType(source, R.id.all_phone_number_other, "field 'layoutPhoneOther'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_code_nation_other, "field 'tvCodeNationOther' and method 'onClick'");
    target.tvCodeNationOther = Utils.castView(view, R.id.tv_code_nation_other, "field 'tvCodeNationOther'", TextView.class);
    viewCodeNationOther = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etCodeAccountOther = Utils.findRequiredViewAsType(source, R.id.et_code_account_other, "field 'etCodeAccountOther'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd_password, "field 'etPassword'", EditText.class);
    // Both checkboxes forward to the same onCheck method with the button and its new state, so the
    // handler must tell them apart by the button.
    view = Utils.findRequiredView(source, R.id.cb_pwd_password, "field 'cbPassword' and method 'onCheck'");
    target.cbPassword = Utils.castView(view, R.id.cb_pwd_password, "field 'cbPassword'", CheckBox.class);
    cbPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheck(button, isChecked);
      }
    });
    target.etPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.et_pwd_password_confirm, "field 'etPasswordConfirm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_pwd_password_confirm, "field 'cbPasswordConfirm' and method 'onCheck'");
    target.cbPasswordConfirm = Utils.castView(view, R.id.cb_pwd_password_confirm, "field 'cbPasswordConfirm'", CheckBox.class);
    cbPasswordConfirmView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheck(button, isChecked);
      }
    });
    // This view gets no target field. It is bound only for its listener and kept in viewRegister
    // so the listener can be removed.
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Any subclass that overrides this must call super, or these fields and listeners stay bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here, because the last step of the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvCodeTitle = null;
    target.tvCodeNation = null;
    target.etCodeAccount = null;
    target.layoutCodeAccount = null;
    target.tvGetCode = null;
    target.tvCodeTip = null;
    target.layoutPhoneChina = null;
    target.layoutPhoneOther = null;
    target.tvCodeNationOther = null;
    target.etCodeAccountOther = null;
    target.etPassword = null;
    target.cbPassword = null;
    target.etPasswordConfirm = null;
    target.cbPasswordConfirm = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer hold a reference to the fragment.
    viewCodeNation.setOnClickListener(null);
    viewCodeNation = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewCodeNationOther.setOnClickListener(null);
    viewCodeNationOther = null;
    ((CompoundButton) cbPasswordView).setOnCheckedChangeListener(null);
    cbPasswordView = null;
    ((CompoundButton) cbPasswordConfirmView).setOnCheckedChangeListener(null);
    cbPasswordConfirmView = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;

    this.target = null;
  }
}

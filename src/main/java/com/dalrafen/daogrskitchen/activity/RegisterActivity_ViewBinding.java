/*
 * Binds a RegisterActivity's views into its fields and connects their clicks and check changes to
 * the activity's handlers, then undoes both on unbind. The constructor looks up each view by id
 * under the source view, casts it to the field's type and stores it in the target. Five of these
 * views also get listeners that forward to onClick or onCheck, and this class keeps its own
 * reference to each of them so that unbind can detach those listeners later. unbind works once; a
 * second call throws.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.zhy.autolayout.AutoLinearLayout;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Set from construction until unbind, which uses null as the sign that the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * The listener-bearing views are kept here because unbind nulls the target's fields before
   * removing listeners, so those fields cannot be used for the removal.
   */
  private View viewIdImgTitleBack;

  private View viewTvRegisterCode;

  private View viewCbRegisterPassword;

  private View viewTvRegisterSubmit;

  private View viewTvRegisterNation;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView, rather than findRequiredViewAsType, because the
    // untyped view is needed both for the field and for attaching the listener. The description
    // string goes into the error Butter Knife raises when the id is missing or the view has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "field 'idImgTitleBack' and method 'onClick'");
    target.idImgTitleBack = Utils.castView(view, R.id.id_img_title_back, "field 'idImgTitleBack'", ImageView.class);
    viewIdImgTitleBack = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The back, code, submit and nation views all share this one handler, so onClick has to
        // tell them apart by the clicked view.
        target.onClick(clicked);
      }
    });
    target.idTvTitleName = Utils.findRequiredViewAsType(source, R.id.id_tv_title_name, "field 'idTvTitleName'", TextView.class);
    target.idImgTitleSetting = Utils.findRequiredViewAsType(source, R.id.id_img_title_setting, "field 'idImgTitleSetting'", ImageView.class);
    target.etRegisterAccount = Utils.findRequiredViewAsType(source, R.id.et_register_account, "field 'etRegisterAccount'", EditText.class);
    target.layoutRegisterPhone = Utils.findRequiredViewAsType(source, R.id.layout_register_phone, "field 'layoutRegisterPhone'", AutoLinearLayout.class);
    target.etRegisterCode = Utils.findRequiredViewAsType(source, R.id.et_register_code, "field 'etRegisterCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_register_code, "field 'tvRegisterCode' and method 'onClick'");
    target.tvRegisterCode = Utils.castView(view, R.id.tv_register_code, "field 'tvRegisterCode'", TextView.class);
    viewTvRegisterCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.layoutRegisterCode = Utils.findRequiredViewAsType(source, R.id.layout_register_code, "field 'layoutRegisterCode'", AutoLinearLayout.class);
    target.etRegisterPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'etRegisterPassword'", EditText.class);
    // The check box gets a checked-change listener instead of a click listener. It also fires when
    // setChecked changes the state in code, not only on taps.
    view = Utils.findRequiredView(source, R.id.cb_register_password, "field 'cbRegisterPassword' and method 'onCheck'");
    target.cbRegisterPassword = Utils.castView(view, R.id.cb_register_password, "field 'cbRegisterPassword'", CheckBox.class);
    viewCbRegisterPassword = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onCheck(button, isChecked);
      }
    });
    target.layoutRegisterPassword = Utils.findRequiredViewAsType(source, R.id.layout_register_password, "field 'layoutRegisterPassword'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_register_submit, "field 'tvRegisterSubmit' and method 'onClick'");
    target.tvRegisterSubmit = Utils.castView(view, R.id.tv_register_submit, "field 'tvRegisterSubmit'", TextView.class);
    viewTvRegisterSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_nation, "field 'tvRegisterNation' and method 'onClick'");
    target.tvRegisterNation = Utils.castView(view, R.id.tv_register_nation, "field 'tvRegisterNation'", TextView.class);
    viewTvRegisterNation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvRegisterAccount = Utils.findRequiredViewAsType(source, R.id.tv_register_account, "field 'tvRegisterAccount'", TextView.class);
    target.tvRegisterRead = Utils.findRequiredViewAsType(source, R.id.tv_register_read, "field 'tvRegisterRead'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind; this.target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity drop its view references. Handler code that runs after
    // this sees null in every one of these fields.
    target.idImgTitleBack = null;
    target.idTvTitleName = null;
    target.idImgTitleSetting = null;
    target.etRegisterAccount = null;
    target.layoutRegisterPhone = null;
    target.etRegisterCode = null;
    target.tvRegisterCode = null;
    target.layoutRegisterCode = null;
    target.etRegisterPassword = null;
    target.cbRegisterPassword = null;
    target.layoutRegisterPassword = null;
    target.tvRegisterSubmit = null;
    target.tvRegisterNation = null;
    target.tvRegisterAccount = null;
    target.tvRegisterRead = null;

    // Each listener is an anonymous class capturing target, so removing it stops these views from
    // keeping the activity reachable.
    viewIdImgTitleBack.setOnClickListener(null);
    viewIdImgTitleBack = null;
    viewTvRegisterCode.setOnClickListener(null);
    viewTvRegisterCode = null;
    ((CompoundButton) viewCbRegisterPassword).setOnCheckedChangeListener(null);
    viewCbRegisterPassword = null;
    viewTvRegisterSubmit.setOnClickListener(null);
    viewTvRegisterSubmit = null;
    viewTvRegisterNation.setOnClickListener(null);
    viewTvRegisterNation = null;

    // Cleared last so the null check at the top trips on any later call.
    this.target = null;
  }
}

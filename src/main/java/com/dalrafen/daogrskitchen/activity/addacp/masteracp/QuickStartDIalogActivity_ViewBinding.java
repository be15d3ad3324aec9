/*
 * Binds the views of a QuickStartDIalogActivity layout to that activity's fields, and routes
 * clicks on five of them to its onViewClicked method. The constructor looks up each view by
 * resource id and fails with an IllegalStateException naming the field if a required view is
 * missing. It keeps the clickable views in private fields. unbind undoes this: it clears the
 * target's fields, removes the click listeners and drops the target, and it can be called only
 * once per binding.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.github.iielse.switchbutton.SwitchView;

public class QuickStartDIalogActivity_ViewBinding<T extends QuickStartDIalogActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here, apart from the target's fields, so unbind can remove their
   * listeners.
   */
  private View btDeviceView;

  private View cancelView;

  private View startView;

  private View returnView;

  private View switchView;

  @UiThread
  public QuickStartDIalogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.qsDialogTimeEt = Utils.findRequiredViewAsType(source, R.id.qs_dialog_time_et, "field 'qsDialogTimeEt'", EditText.class);
    target.qsDialogTempEt = Utils.findRequiredViewAsType(source, R.id.qs_dialog_temp_et, "field 'qsDialogTempEt'", EditText.class);
    // Clickable views use findRequiredView and then castView, so the raw View is on hand for the
    // listener and a wrong type is reported with the field's name.
    view = Utils.findRequiredView(source, R.id.qs_dialog_btdevice, "field 'qsDialogBtdevice' and method 'onViewClicked'");
    target.qsDialogBtdevice = Utils.castView(view, R.id.qs_dialog_btdevice, "field 'qsDialogBtdevice'", ImageView.class);
    btDeviceView = view;
    // DebouncingOnClickListener ignores further clicks until the current one's frame has passed.
    // All five listeners call the same onViewClicked and pass the tapped view, which is the only
    // thing that tells the handler which one was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qs_dialog_cancel, "field 'qsDialogCancel' and method 'onViewClicked'");
    target.qsDialogCancel = Utils.castView(view, R.id.qs_dialog_cancel, "field 'qsDialogCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qs_dialog_start, "field 'qsDialogStart' and method 'onViewClicked'");
    target.qsDialogStart = Utils.castView(view, R.id.qs_dialog_start, "field 'qsDialogStart'", Button.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qsDialogWait = Utils.findRequiredViewAsType(source, R.id.qs_dialog_wait, "field 'qsDialogWait'", ImageView.class);
    target.qsDialogBTWait = Utils.findRequiredViewAsType(source, R.id.qs_dialog_bt_link_wait, "field 'qsDialogBTWait'", ImageView.class);
    target.qsDialogWeight = Utils.findRequiredViewAsType(source, R.id.qs_dialog_weight, "field 'qsDialogWeight'", EditText.class);
    target.qsDialogTitle = Utils.findRequiredViewAsType(source, R.id.qs_dialog_title, "field 'qsDialogTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qs_dialog_return, "field 'dsDialogReturn' and method 'onViewClicked'");
    target.dsDialogReturn = Utils.castView(view, R.id.qs_dialog_return, "field 'dsDialogReturn'", TextView.class);
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qsDialogUseBtTv = Utils.findRequiredViewAsType(source, R.id.textView44, "field 'qsDialogUseBtTv'", TextView.class);
    target.qsDialogMode = Utils.findRequiredViewAsType(source, R.id.qs_dialog_mode, "field 'qsDialogMode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qs_dialog_bt_switch, "field 'qsDialogBtSwitch' and method 'onViewClicked'");
    target.qsDialogBtSwitch = Utils.castView(view, R.id.qs_dialog_bt_switch, "field 'qsDialogBtSwitch'", SwitchView.class);
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails here before it reaches
    // the null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields releases the views, and any later use of them fails with
    // NullPointerException.
    target.qsDialogTimeEt = null;
    target.qsDialogTempEt = null;
    target.qsDialogBtdevice = null;
    target.qsDialogCancel = null;
    target.qsDialogStart = null;
    target.qsDialogWait = null;
    target.qsDialogBTWait = null;
    target.qsDialogWeight = null;
    target.qsDialogTitle = null;
    target.dsDialogReturn = null;
    target.qsDialogUseBtTv = null;
    target.qsDialogMode = null;
    target.qsDialogBtSwitch = null;

    // Removing the listeners means the views no longer hold the anonymous classes that refer to
    // the target.
    btDeviceView.setOnClickListener(null);
    btDeviceView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    startView.setOnClickListener(null);
    startView = null;
    returnView.setOnClickListener(null);
    returnView = null;
    switchView.setOnClickListener(null);
    switchView = null;

    // Cleared last, after the steps that need it; this null is what makes a repeat call throw.
    this.target = null;
  }
}

/*
 * Wires the views of a SearchDeviceFragment layout into the target's fields and sends clicks on
 * six views to the target's single onClick(View). The constructor looks up every id under the
 * given source view and fails if an id is absent or its view has the wrong type; the description
 * strings only feed those error messages. Each clickable view is also kept in a private field so
 * unbind can later detach its listener. unbind then clears the target's fields and the target
 * itself, so a binding can be unbound only once.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class SearchDeviceFragment_ViewBinding<T extends SearchDeviceFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null here to detect a second call.
   */
  protected T target;

  /**
   * This field and the five view fields below keep the views whose click listeners unbind must
   * remove; they are assigned only in the constructor.
   */
  private View viewWifiName;

  private View viewTitleBack;

  private View viewDeviceQingke;

  private View viewCbPwd;

  private View viewDeviceSearchMico;

  private View viewDeviceScan;

  @UiThread
  public SearchDeviceFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView followed by castView replaces findRequiredViewAsType wherever a view needs
    // both a typed field and a listener, so that the untyped view can be stored for unbind.
    view = Utils.findRequiredView(source, R.id.tv_device_wifi_name, "field 'wifiName' and method 'onClick'");
    target.wifiName = Utils.castView(view, R.id.tv_device_wifi_name, "field 'wifiName'", TextView.class);
    viewWifiName = view;
    // The debouncing listener suppresses rapid repeat clicks. Like the other five listeners it
    // forwards the clicked view, so target.onClick must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.wifiPassword = Utils.findRequiredViewAsType(source, R.id.tv_device_wifi_password, "field 'wifiPassword'", EditText.class);
    target.wifiLayout = Utils.findRequiredViewAsType(source, R.id.layout_device_wifi, "field 'wifiLayout'", LinearLayout.class);
    target.deviceLogo = Utils.findRequiredViewAsType(source, R.id.img_device_logo, "field 'deviceLogo'", ImageView.class);
    target.deviceModel = Utils.findRequiredViewAsType(source, R.id.tv_device_model, "field 'deviceModel'", TextView.class);
    target.layoutDevice = Utils.findRequiredViewAsType(source, R.id.layout_device_info, "field 'layoutDevice'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cb_wifi_password, "field 'cbPwd' and method 'onClick'");
    target.cbPwd = Utils.castView(view, R.id.cb_wifi_password, "field 'cbPwd'", CheckedTextView.class);
    viewCbPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.btn_device_search, "field 'searchBtn'", Button.class);
    view = Utils.findRequiredView(source, R.id.tv_device_qingke, "field 'tvDeviceQingke' and method 'onClick'");
    target.tvDeviceQingke = Utils.castView(view, R.id.tv_device_qingke, "field 'tvDeviceQingke'", CheckedTextView.class);
    viewDeviceQingke = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.textViewIs5G = Utils.findRequiredViewAsType(source, R.id.textView_is5G, "field 'textViewIs5G'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_device_search_mico, "field 'btnDeviceSearchMico' and method 'onClick'");
    target.btnDeviceSearchMico = Utils.castView(view, R.id.btn_device_search_mico, "field 'btnDeviceSearchMico'", Button.class);
    viewDeviceSearchMico = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.imageViewPopRight = Utils.findRequiredViewAsType(source, R.id.imageView_pop_right, "field 'imageViewPopRight'", ImageView.class);
    target.broadcastRadiogroup = Utils.findRequiredViewAsType(source, R.id.broadcast_radiogroup, "field 'broadcastRadiogroup'", RadioGroup.class);
    target.textViewConnectType = Utils.findRequiredViewAsType(source, R.id.textView_connectType, "field 'textViewConnectType'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", RadioButton.class);
    target.radioButton2 = Utils.findRequiredViewAsType(source, R.id.radioButton2, "field 'radioButton2'", RadioButton.class);
    // Bound for its click only: no target field is set, and the view is kept only so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "method 'onClick'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_device_scan, "method 'onClick'");
    viewDeviceScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wifiName = null;
    target.wifiPassword = null;
    target.wifiLayout = null;
    target.deviceLogo = null;
    target.deviceModel = null;
    target.layoutDevice = null;
    target.cbPwd = null;
    target.searchBtn = null;
    target.tvDeviceQingke = null;
    target.textViewIs5G = null;
    target.btnDeviceSearchMico = null;
    target.imageViewPopRight = null;
    target.broadcastRadiogroup = null;
    target.textViewConnectType = null;
    target.radioButton = null;
    target.radioButton2 = null;

    // Removing the listeners drops the anonymous objects that capture target, so the views no
    // longer point back at the fragment. Every stored view is non-null here, because the
    // constructor either set all six or threw.
    viewWifiName.setOnClickListener(null);
    viewWifiName = null;
    viewCbPwd.setOnClickListener(null);
    viewCbPwd = null;
    viewDeviceQingke.setOnClickListener(null);
    viewDeviceQingke = null;
    viewDeviceSearchMico.setOnClickListener(null);
    viewDeviceSearchMico = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewDeviceScan.setOnClickListener(null);
    viewDeviceScan = null;

    // Cleared last, so the null check above marks the binding as finished.
    this.target = null;
  }
}

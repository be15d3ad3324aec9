/*
 * Links ApBindFragment's six view fields to their ids, and sends clicks on four of them (the Wi-Fi
 * name, the password toggle, the back image and the bind button) to the fragment's single onClick.
 * The clickable views are also kept in fields here so that unbind can remove their listeners after
 * clearing the fragment's fields.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ApBindFragment_ViewBinding<T extends ApBindFragment> implements Unbinder {
  protected T target;

  /**
   * These four fields hold only views that have a click listener; unbind uses them to remove it.
   */
  private View viewTvDeviceWifiName;

  private View viewCbWifiPassword;

  private View viewIdImgBack;

  private View viewBtnApBind;

  @UiThread
  public ApBindFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up first and cast afterwards, because the same view also needs a
    // listener. The message names both the field and the onClick method, so a failure shows which
    // binding needs it.
    view = Utils.findRequiredView(source, R.id.tv_device_wifi_name, "field 'tvDeviceWifiName' and method 'onClick'");
    target.tvDeviceWifiName = Utils.castView(view, R.id.tv_device_wifi_name, "field 'tvDeviceWifiName'", TextView.class);
    viewTvDeviceWifiName = view;
    // DebouncingOnClickListener drops clicks that come while an earlier one is still being
    // handled, so onClick is not run twice for one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The Wi-Fi layout and the password EditText are only assigned to fields and get no listener,
    // so unbind does not need to keep them.
    target.layoutDeviceWifi = Utils.findRequiredViewAsType(source, R.id.layout_device_wifi, "field 'layoutDeviceWifi'", AutoLinearLayout.class);
    target.tvDeviceWifiPassword = Utils.findRequiredViewAsType(source, R.id.tv_device_wifi_password, "field 'tvDeviceWifiPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cb_wifi_password, "field 'cbWifiPassword' and method 'onClick'");
    target.cbWifiPassword = Utils.castView(view, R.id.cb_wifi_password, "field 'cbWifiPassword'", CheckedTextView.class);
    viewCbWifiPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_img_back, "field 'idImgBack' and method 'onClick'");
    target.idImgBack = Utils.castView(view, R.id.id_img_back, "field 'idImgBack'", ImageView.class);
    viewIdImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ap_bind, "field 'btnApBind' and method 'onClick'");
    target.btnApBind = Utils.castView(view, R.id.btn_ap_bind, "field 'btnApBind'", Button.class);
    viewBtnApBind = view;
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
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDeviceWifiName = null;
    target.layoutDeviceWifi = null;
    target.tvDeviceWifiPassword = null;
    target.cbWifiPassword = null;
    target.idImgBack = null;
    target.btnApBind = null;

    // Removing the listeners drops the anonymous listeners' references to the fragment held by the
    // views.
    viewTvDeviceWifiName.setOnClickListener(null);
    viewTvDeviceWifiName = null;
    viewCbWifiPassword.setOnClickListener(null);
    viewCbWifiPassword = null;
    viewIdImgBack.setOnClickListener(null);
    viewIdImgBack = null;
    viewBtnApBind.setOnClickListener(null);
    viewBtnApBind = null;

    this.target = null;
  }
}

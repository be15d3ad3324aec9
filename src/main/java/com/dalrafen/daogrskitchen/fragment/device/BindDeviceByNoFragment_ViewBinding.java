/*
 * Links BindDeviceByNoFragment's device-number field to its id, and sends clicks on the bind
 * button, title back image and scan icon to the fragment's onClick, which chooses the action by
 * view id. Only the EditText is stored in the fragment; the three buttons are kept here so unbind
 * can remove their listeners.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class BindDeviceByNoFragment_ViewBinding<T extends BindDeviceByNoFragment> implements Unbinder {
  protected T target;

  private View viewBtnDeviceBind;

  private View viewIdImgTitleBack;

  private View viewIvSearchScan;

  @UiThread
  public BindDeviceByNoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This is the only fragment field set here; bindDevice and delayHideDialog read the typed
    // number from it.
    target.deviceNo = Utils.findRequiredViewAsType(source, R.id.et_bind_device_no, "field 'deviceNo'", EditText.class);
    // The message names only the method, because this view is not stored in the fragment.
    view = Utils.findRequiredView(source, R.id.btn_device_bind, "method 'onClick'");
    viewBtnDeviceBind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "method 'onClick'");
    viewIdImgTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_scan, "method 'onClick'");
    viewIvSearchScan = view;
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

    target.deviceNo = null;

    // Removing each listener drops the anonymous listener's reference to the fragment before the
    // stored views are cleared.
    viewBtnDeviceBind.setOnClickListener(null);
    viewBtnDeviceBind = null;
    viewIdImgTitleBack.setOnClickListener(null);
    viewIdImgTitleBack = null;
    viewIvSearchScan.setOnClickListener(null);
    viewIvSearchScan = null;

    this.target = null;
  }
}

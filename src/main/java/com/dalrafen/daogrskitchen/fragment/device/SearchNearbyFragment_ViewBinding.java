/*
 * Binds the SearchNearbyFragment layout's seven views into the target's fields. Clicks on
 * id_img_back, iv_wifi_scan and sn_frag_tips_bt_button go to the target's onClick(View). The views
 * behind iVScan and searchDeviceFragment get fields only, and the fragment's initListener sets
 * their listeners. unbind clears the fields and the three listeners, and may run only once.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.RefreshView;

public class SearchNearbyFragment_ViewBinding<T extends SearchNearbyFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener; the same holds for the two fields below.
   */
  private View viewWifiScan;

  private View viewImgBack;

  private View viewBtButton;

  @UiThread
  public SearchNearbyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.searchDeviceFragment = Utils.findRequiredViewAsType(source, R.id.iv_search_device_fragment, "field 'searchDeviceFragment'", ImageView.class);
    target.rvScan = Utils.findRequiredViewAsType(source, R.id.rv_scan, "field 'rvScan'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.id_img_back, "field 'idImgBack' and method 'onClick'");
    target.idImgBack = Utils.castView(view, R.id.id_img_back, "field 'idImgBack'", ImageView.class);
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cast to RefreshView, so the view under iv_wifi_scan in the layout must be of that type or
    // binding fails.
    view = Utils.findRequiredView(source, R.id.iv_wifi_scan, "field 'ivWifiScan' and method 'onClick'");
    target.ivWifiScan = Utils.castView(view, R.id.iv_wifi_scan, "field 'ivWifiScan'", RefreshView.class);
    viewWifiScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottieAnimationView, "field 'lottieAnimationView'", LottieAnimationView.class);
    target.iVScan = Utils.findRequiredViewAsType(source, R.id.sn_frag_scan_iv, "field 'iVScan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sn_frag_tips_bt_button, "field 'toSearchBtButton' and method 'onClick'");
    target.toSearchBtButton = Utils.castView(view, R.id.sn_frag_tips_bt_button, "field 'toSearchBtButton'", Button.class);
    viewBtButton = view;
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
    // A second call throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchDeviceFragment = null;
    target.rvScan = null;
    target.idImgBack = null;
    target.ivWifiScan = null;
    target.lottieAnimationView = null;
    target.iVScan = null;
    target.toSearchBtButton = null;

    // Detaching the listeners drops the objects that capture target, so after unbind the views no
    // longer reference the fragment.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewWifiScan.setOnClickListener(null);
    viewWifiScan = null;
    viewBtButton.setOnClickListener(null);
    viewBtButton = null;

    this.target = null;
  }
}

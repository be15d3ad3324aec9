/*
 * Connects the views of the add-recipe screen to the fields of an AddMasterAcpActivity and routes
 * clicks back to it. The constructor looks up each view by id in the source view, checks it is the
 * expected widget class and assigns it to the matching target field. Every clickable view gets the
 * same listener, which calls target.onViewClicked(v), and is also stored in a private field.
 * unbind() later nulls the target fields, removes those listeners and drops the target, so it may
 * run only once.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class AddMasterAcpActivity_ViewBinding<T extends AddMasterAcpActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null afterwards is the signal that the bindings are
   * already cleared.
   */
  protected T target;

  /**
   * One field per view that has a click listener. These 13 are kept only so unbind() can remove
   * each listener, which still points at the activity through its captured target.
   */
  private View backView, pushButtonView, btDeviceView, deviceTypeLayoutView, deviceModeLayoutView,
          imageDeleteView, imageDelete2View, deviceMode1LayoutView, deviceMode2LayoutView,
          addCommandView, timelineHideView, timelineAddItemView, removeBtView;

  /**
   * Must run on the main thread, after the activity's content view has been set, because every
   * lookup below requires its id to be present in source.
   */
  @UiThread
  public AddMasterAcpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source; the description string is used in
    // that error message. Its mention of onViewClicked means the view is needed both for a field
    // and for a click handler.
    view = Utils.findRequiredView(source, R.id.add_mtacp_back, "field 'addMtacpBack' and method 'onViewClicked'");
    // castView checks the found view against ImageView.class and throws if the layout holds a
    // different widget under this id.
    target.addMtacpBack = Utils.castView(view, R.id.add_mtacp_back, "field 'addMtacpBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the current one is
    // finished, which guards against double taps on, for example, the push button. Every clickable
    // view forwards to the single onViewClicked(v), so that method must tell them apart by
    // v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_mtacp_pushbutton, "field 'addMtacpPushbutton' and method 'onViewClicked'");
    target.addMtacpPushbutton = Utils.castView(view, R.id.add_mtacp_pushbutton, "field 'addMtacpPushbutton'", Button.class);
    pushButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are looked up and cast in one call and are not kept in a private
    // field, because unbind() only needs to null their target fields.
    target.addMtacpTopLayout = Utils.findRequiredViewAsType(source, R.id.add_mtacp_topLayout, "field 'addMtacpTopLayout'", ConstraintLayout.class);
    target.addMtacpTitle = Utils.findRequiredViewAsType(source, R.id.add_mtacp_title, "field 'addMtacpTitle'", EditText.class);
    target.addMtacpMaterial = Utils.findRequiredViewAsType(source, R.id.add_mtacp_material, "field 'addMtacpMaterial'", EditText.class);
    target.addMtacpWeight = Utils.findRequiredViewAsType(source, R.id.add_mtacp_weight, "field 'addMtacpWeight'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_mtacp_btdevice, "field 'addMtacpBtdevice' and method 'onViewClicked'");
    target.addMtacpBtdevice = Utils.castView(view, R.id.add_mtacp_btdevice, "field 'addMtacpBtdevice'", ImageView.class);
    btDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addMtacpDeviceType = Utils.findRequiredViewAsType(source, R.id.add_mtacp_device_type, "field 'addMtacpDeviceType'", TextView.class);
    target.addMtacpDeviceImage = Utils.findRequiredViewAsType(source, R.id.add_mtacp_device_image, "field 'addMtacpDeviceImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_mtacp_devicetype_layout, "field 'addMtacpDevicetypeLayout' and method 'onViewClicked'");
    target.addMtacpDevicetypeLayout = Utils.castView(view, R.id.add_mtacp_devicetype_layout, "field 'addMtacpDevicetypeLayout'", ConstraintLayout.class);
    deviceTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addMtacpDeviceMode = Utils.findRequiredViewAsType(source, R.id.add_mtacp_device_mode, "field 'addMtacpDeviceMode'", TextView.class);
    target.addMtacpDeviceImage2 = Utils.findRequiredViewAsType(source, R.id.add_mtacp_device_image2, "field 'addMtacpDeviceImage2'", ImageView.class);
    // The device-mode layout id uses the add_mt_ prefix rather than add_mtacp_; the lookup needs
    // the exact id name used in the layout.
    view = Utils.findRequiredView(source, R.id.add_mt_devicemode_layout, "field 'addmtDevicemodeLayout' and method 'onViewClicked'");
    target.addmtDevicemodeLayout = Utils.castView(view, R.id.add_mt_devicemode_layout, "field 'addmtDevicemodeLayout'", ConstraintLayout.class);
    deviceModeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addMtacpTemperature = Utils.findRequiredViewAsType(source, R.id.add_mtacp_temperature, "field 'addMtacpTemperature'", EditText.class);
    target.addMtacpTime = Utils.findRequiredViewAsType(source, R.id.add_mtacp_time, "field 'addMtacpTime'", EditText.class);
    target.addMtacpDeviceMode1 = Utils.findRequiredViewAsType(source, R.id.add_mtacp_device_mode1, "field 'addMtacpDeviceMode1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_mt_devicemode1_layout, "field 'addMtDevicemode1Layout' and method 'onViewClicked'");
    target.addMtDevicemode1Layout = Utils.castView(view, R.id.add_mt_devicemode1_layout, "field 'addMtDevicemode1Layout'", ConstraintLayout.class);
    deviceMode1LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addMtacpTemperature1 = Utils.findRequiredViewAsType(source, R.id.add_mtacp_temperature1, "field 'addMtacpTemperature1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_mtacp_image_delete, "field 'addMtacpImageDelete' and method 'onViewClicked'");
    target.addMtacpImageDelete = Utils.castView(view, R.id.add_mtacp_image_delete, "field 'addMtacpImageDelete'", ImageView.class);
    imageDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addMtacpTime1 = Utils.findRequiredViewAsType(source, R.id.add_mtacp_time1, "field 'addMtacpTime1'", EditText.class);
    target.addMtacpStep2Layout = Utils.findRequiredViewAsType(source, R.id.add_mtacp_step2_layout, "field 'addMtacpStep2Layout'", LinearLayout.class);
    // This field's id, add_mt_deviceMode_modeonshow2, does not follow the field-name pattern, so
    // renaming either side means editing this line by hand.
    target.addMtacpDeviceMode2 = Utils.findRequiredViewAsType(source, R.id.add_mt_deviceMode_modeonshow2, "field 'addMtacpDeviceMode2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_mt_devicemode2_layout, "field 'addMtDevicemode2Layout' and method 'onViewClicked'");
    target.addMtDevicemode2Layout = Utils.castView(view, R.id.add_mt_devicemode2_layout, "field 'addMtDevicemode2Layout'", ConstraintLayout.class);
    deviceMode2LayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addMtacpTemperature2 = Utils.findRequiredViewAsType(source, R.id.add_mtacp_temperature2, "field 'addMtacpTemperature2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_mtacp_image_delete2, "field 'addMtacpImageDelete2' and method 'onViewClicked'");
    target.addMtacpImageDelete2 = Utils.castView(view, R.id.add_mtacp_image_delete2, "field 'addMtacpImageDelete2'", ImageView.class);
    imageDelete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.addMtacpTime2 = Utils.findRequiredViewAsType(source, R.id.add_mtacp_time2, "field 'addMtacpTime2'", EditText.class);
    target.addMtacpStep3Layout = Utils.findRequiredViewAsType(source, R.id.add_mtacp_step3_layout, "field 'addMtacpStep3Layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_mtacp_addcommand, "field 'addMtacpAddcommand' and method 'onViewClicked'");
    target.addMtacpAddcommand = Utils.castView(view, R.id.add_mtacp_addcommand, "field 'addMtacpAddcommand'", TextView.class);
    addCommandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_mtacp_timeline_hide, "field 'addMtacpTimelineHide' and method 'onViewClicked'");
    target.addMtacpTimelineHide = Utils.castView(view, R.id.add_mtacp_timeline_hide, "field 'addMtacpTimelineHide'", ConstraintLayout.class);
    timelineHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The add-item view in the timeline shares the same handler as all the others; adding a row
    // must happen in onViewClicked based on the view's id.
    view = Utils.findRequiredView(source, R.id.mtacp_timeline_additem, "field 'mtAcpTimeLineAddItem' and method 'onViewClicked'");
    target.mtAcpTimeLineAddItem = Utils.castView(view, R.id.mtacp_timeline_additem, "field 'mtAcpTimeLineAddItem'", ImageView.class);
    timelineAddItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mtacpTimelineParentlayout = Utils.findRequiredViewAsType(source, R.id.mtacp_timeline_parentlayout, "field 'mtacpTimelineParentlayout'", LinearLayout.class);
    // Fields such as imageView8 and constraintLayout4 are named after their layout ids, so a
    // renamed id must be changed both here and in the activity.
    target.imageView8 = Utils.findRequiredViewAsType(source, R.id.imageView8, "field 'imageView8'", ImageView.class);
    target.addMtacpReadyEdittext = Utils.findRequiredViewAsType(source, R.id.add_mtacp_ready_edittext, "field 'addMtacpReadyEdittext'", EditText.class);
    target.constraintLayout4 = Utils.findRequiredViewAsType(source, R.id.constraintLayout4, "field 'constraintLayout4'", ConstraintLayout.class);
    target.checkBoxReady = Utils.findRequiredViewAsType(source, R.id.checkBox_ready, "field 'checkBoxReady'", CheckBox.class);
    target.addMtacpPreheatEdittext = Utils.findRequiredViewAsType(source, R.id.add_mtacp_preheat_edittext, "field 'addMtacpPreheatEdittext'", EditText.class);
    target.constraintLayout5 = Utils.findRequiredViewAsType(source, R.id.constraintLayout5, "field 'constraintLayout5'", ConstraintLayout.class);
    target.checkBoxPreheat = Utils.findRequiredViewAsType(source, R.id.checkBox_preheat, "field 'checkBoxPreheat'", CheckBox.class);
    target.addMtacpTimelineOutlayout = Utils.findRequiredViewAsType(source, R.id.add_mtacp_timeline_outlayout, "field 'addMtacpTimelineOutlayout'", LinearLayout.class);
    target.addMtacpTipstv = Utils.findRequiredViewAsType(source, R.id.add_mtacp_tipstv, "field 'addMtacpTipstv'", TextView.class);
    target.addMtacpTipsEt = Utils.findRequiredViewAsType(source, R.id.add_mtacp_tips_et, "field 'addMtacpTipsEt'", EditText.class);
    target.addMtacpBindcb = Utils.findRequiredViewAsType(source, R.id.add_mtacp_bindcb, "field 'addMtacpBindcb'", LinearLayout.class);
    // The scroll view is bound like any other field; it has no click listener and no private field
    // here.
    target.addCookbookScrollview = Utils.findRequiredViewAsType(source, R.id.add_cookbook_scrollview, "field 'addCookbookScrollview'", ScrollView.class);
    // The remove button is the thirteenth and last clickable view; its listener is removed at the
    // end of unbind().
    view = Utils.findRequiredView(source, R.id.add_mtacp_remove_bt, "field 'addMtAcpRemoveBt' and method 'onViewClicked'");
    target.addMtAcpRemoveBt = Utils.castView(view, R.id.add_mtacp_remove_bt, "field 'addMtAcpRemoveBt'", TextView.class);
    removeBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of running setOnClickListener on
    // the private fields that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target fields after unbind stops the activity's code from using views of a
    // layout that has been torn down; any later access by the activity will throw
    // NullPointerException.
    target.addMtacpBack = null;
    target.addMtacpPushbutton = null;
    target.addMtacpTopLayout = null;
    target.addMtacpTitle = null;
    target.addMtacpMaterial = null;
    target.addMtacpWeight = null;
    target.addMtacpBtdevice = null;
    target.addMtacpDeviceType = null;
    target.addMtacpDeviceImage = null;
    target.addMtacpDevicetypeLayout = null;
    target.addMtacpDeviceMode = null;
    target.addMtacpDeviceImage2 = null;
    target.addmtDevicemodeLayout = null;
    target.addMtacpTemperature = null;
    target.addMtacpTime = null;
    target.addMtacpDeviceMode1 = null;
    target.addMtDevicemode1Layout = null;
    target.addMtacpTemperature1 = null;
    target.addMtacpImageDelete = null;
    target.addMtacpTime1 = null;
    target.addMtacpStep2Layout = null;
    target.addMtacpDeviceMode2 = null;
    target.addMtDevicemode2Layout = null;
    target.addMtacpTemperature2 = null;
    target.addMtacpImageDelete2 = null;
    target.addMtacpTime2 = null;
    target.addMtacpStep3Layout = null;
    target.addMtacpAddcommand = null;
    target.addMtacpTimelineHide = null;
    target.mtAcpTimeLineAddItem = null;
    target.mtacpTimelineParentlayout = null;
    target.imageView8 = null;
    target.addMtacpReadyEdittext = null;
    target.constraintLayout4 = null;
    target.checkBoxReady = null;
    target.addMtacpPreheatEdittext = null;
    target.constraintLayout5 = null;
    target.checkBoxPreheat = null;
    target.addMtacpTimelineOutlayout = null;
    target.addMtacpTipstv = null;
    target.addMtacpTipsEt = null;
    target.addMtacpBindcb = null;
    target.addCookbookScrollview = null;
    target.addMtAcpRemoveBt = null;

    // Removing each listener breaks the link from the view back to the activity. Every private
    // field is set to null right after, so a stored view reference cannot outlive the binding.
    backView.setOnClickListener(null);
    backView = null;
    pushButtonView.setOnClickListener(null);
    pushButtonView = null;
    btDeviceView.setOnClickListener(null);
    btDeviceView = null;
    deviceTypeLayoutView.setOnClickListener(null);
    deviceTypeLayoutView = null;
    deviceModeLayoutView.setOnClickListener(null);
    deviceModeLayoutView = null;
    deviceMode1LayoutView.setOnClickListener(null);
    deviceMode1LayoutView = null;
    imageDeleteView.setOnClickListener(null);
    imageDeleteView = null;
    deviceMode2LayoutView.setOnClickListener(null);
    deviceMode2LayoutView = null;
    imageDelete2View.setOnClickListener(null);
    imageDelete2View = null;
    addCommandView.setOnClickListener(null);
    addCommandView = null;
    timelineHideView.setOnClickListener(null);
    timelineHideView = null;
    timelineAddItemView.setOnClickListener(null);
    timelineAddItemView = null;
    removeBtView.setOnClickListener(null);
    removeBtView = null;

    // This is cleared last so that an exception partway through leaves target set, and a retry
    // runs the same steps again rather than failing at the guard.
    this.target = null;
  }
}

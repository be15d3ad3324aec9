/*
 * A ButterKnife binding for the prepare screen. The constructor looks up fourteen views by id and
 * assigns them to PrepareActivity fields. Six of them, the bt image, the two number texts, the
 * quick-start layout, the to-step image and the back image, get debouncing click listeners. All
 * six listeners call the same onViewClicked with the clicked view. The other views, including the
 * switch and four layouts, are bound as fields only. unbind clears every field and listener, and
 * it must run at most once.
 */
package com.dalrafen.daogrskitchen.activity.prepare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.github.iielse.switchbutton.SwitchView;

public class PrepareActivity_ViewBinding<T extends PrepareActivity> implements Unbinder {
  protected T target;

  /**
   * These six views are kept only so unbind can remove their listeners.
   */
  private View imgBtView;

  private View numberView;

  private View number2View;

  private View quickstartView;

  private View tostepView;

  private View imgBackView;

  /**
   * Lookup order follows the field declarations; every view is required, so a missing id stops
   * binding at that point.
   */
  @UiThread
  public PrepareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType combines the lookup and the cast to the given class in one step.
    target.preARvWithoutbt = Utils.findRequiredViewAsType(source, R.id.pre_a_rv_withoutbt, "field 'preARvWithoutbt'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.pre_a_img_bt, "field 'preAImgBt' and method 'onViewClicked'");
    target.preAImgBt = Utils.castView(view, R.id.pre_a_img_bt, "field 'preAImgBt'", ImageView.class);
    imgBtView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The switch comes from the SwitchView library and gets no click listener here.
    target.qsDialogBtSwitch = Utils.findRequiredViewAsType(source, R.id.qs_dialog_bt_switch, "field 'qsDialogBtSwitch'", SwitchView.class);
    // The field name differs from the id, and the description string carries the field name for
    // error messages.
    view = Utils.findRequiredView(source, R.id.pre_a_layout_withoutbt_number, "field 'preALayoutNumber' and method 'onViewClicked'");
    target.preALayoutNumber = Utils.castView(view, R.id.pre_a_layout_withoutbt_number, "field 'preALayoutNumber'", TextView.class);
    numberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_a_layout_withoutbt_number2, "field 'preALayoutNumber2' and method 'onViewClicked'");
    target.preALayoutNumber2 = Utils.castView(view, R.id.pre_a_layout_withoutbt_number2, "field 'preALayoutNumber2'", TextView.class);
    number2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four layouts are bound for the activity to show or hide and have no handlers here.
    target.preALayoutWithoutbt = Utils.findRequiredViewAsType(source, R.id.pre_a_layout_withoutbt, "field 'preALayoutWithoutbt'", LinearLayout.class);
    target.preALayoutWithbt = Utils.findRequiredViewAsType(source, R.id.pre_a_layout_withbt, "field 'preALayoutWithbt'", LinearLayout.class);
    target.preALayoutCannotWeigh = Utils.findRequiredViewAsType(source, R.id.pre_a_layout_cannot_weigh, "field 'preALayoutCannotWeigh'", LinearLayout.class);
    target.preALayoutCanWeigh = Utils.findRequiredViewAsType(source, R.id.pre_a_layout_can_weigh, "field 'preALayoutCanWeigh'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pre_a_layout_quickstart, "field 'preALayoutQuickstart' and method 'onViewClicked'");
    target.preALayoutQuickstart = Utils.castView(view, R.id.pre_a_layout_quickstart, "field 'preALayoutQuickstart'", LinearLayout.class);
    quickstartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The default-device text is bound as a field only.
    target.tvDefaultDevice = Utils.findRequiredViewAsType(source, R.id.pre_a_tv_default, "field 'tvDefaultDevice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pre_a_bt_tostep, "field 'preABtTostep' and method 'onViewClicked'");
    target.preABtTostep = Utils.castView(view, R.id.pre_a_bt_tostep, "field 'preABtTostep'", ImageView.class);
    tostepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The old-material text is bound as a field only.
    target.preALayoutOldMaterial = Utils.findRequiredViewAsType(source, R.id.pre_a_layout_old_material, "field 'preALayoutOldMaterial'", TextView.class);
    // The back image is stored in preImageBack and routed to onViewClicked like the other
    // clickable views.
    view = Utils.findRequiredView(source, R.id.pre_a_img_back, "field 'preImageBack' and method 'onViewClicked'");
    target.preImageBack = Utils.castView(view, R.id.pre_a_img_back, "field 'preImageBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears bindings so the activity no longer refers to the views after teardown.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All fourteen fields are nulled so the activity does not hold the view hierarchy.
    target.preARvWithoutbt = null;
    target.preAImgBt = null;
    target.qsDialogBtSwitch = null;
    target.preALayoutNumber = null;
    target.preALayoutNumber2 = null;
    target.preALayoutWithoutbt = null;
    target.preALayoutWithbt = null;
    target.preALayoutCannotWeigh = null;
    target.preALayoutCanWeigh = null;
    target.preALayoutQuickstart = null;
    target.tvDefaultDevice = null;
    target.preABtTostep = null;
    target.preALayoutOldMaterial = null;
    target.preImageBack = null;

    // Each listener is detached before its view reference is dropped, breaking the link from the
    // view back to the activity.
    imgBtView.setOnClickListener(null);
    imgBtView = null;
    numberView.setOnClickListener(null);
    numberView = null;
    number2View.setOnClickListener(null);
    number2View = null;
    quickstartView.setOnClickListener(null);
    quickstartView = null;
    tostepView.setOnClickListener(null);
    tostepView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;

    // Clearing target marks the binding as used up.
    this.target = null;
  }
}

/*
 * A ButterKnife binding for the bind screen. The constructor looks up the back image, the list and
 * the confirm button in the source view, assigns them to the activity's fields, and sends both
 * button clicks to onViewClicked through debouncing listeners. unbind reverses this and may run
 * only once per binding.
 */
package com.dalrafen.daogrskitchen.activity.cookbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class AddCBBindAcpActivity_ViewBinding<T extends AddCBBindAcpActivity> implements Unbinder {
  protected T target;

  /**
   * Raw views are kept so that unbind can detach their click listeners.
   */
  private View cpBackView;

  private View confirmView;

  @UiThread
  public AddCBBindAcpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.bindacp_cp_back, "field 'bindacpCpBack' and method 'onViewClicked'");
    target.bindacpCpBack = Utils.castView(view, R.id.bindacp_cp_back, "field 'bindacpCpBack'", ImageView.class);
    cpBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bindacpRecyclerview = Utils.findRequiredViewAsType(source, R.id.bindacp_recyclerview, "field 'bindacpRecyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bindacp_confirm, "field 'bindacpConfirm' and method 'onViewClicked'");
    target.bindacpConfirm = Utils.castView(view, R.id.bindacp_confirm, "field 'bindacpConfirm'", Button.class);
    confirmView = view;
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
    // target is cleared at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bindacpCpBack = null;
    target.bindacpRecyclerview = null;
    target.bindacpConfirm = null;

    // Removing the listeners drops their references to the activity.
    cpBackView.setOnClickListener(null);
    cpBackView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}

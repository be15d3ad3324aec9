/*
 * Binds the search screen's views for ButterKnife: the constructor finds each view by id in
 * source, casts it and stores it in the activity's package-level field. The back arrow, the edit
 * box, the search button and the delete icon also get a DebouncingOnClickListener that calls the
 * matching handler on the activity. References to those four views are kept so unbind can detach
 * their listeners. unbind nulls every field on the activity, removes the listeners and clears
 * target, so a second call throws IllegalStateException.
 */
package com.dalrafen.daogrskitchen.activity.addacp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.dalrafen.daogrskitchen.R;

public class AcpSearchActivity_ViewBinding<T extends AcpSearchActivity> implements Unbinder {
  protected T target;

  /**
   * These four fields exist only so unbind can reach the clickable views again after the
   * constructor returns.
   */
  private View viewAsBack;

  private View viewAsEditKey;

  private View viewAsButtonSearch;

  private View viewHistoryDelete;

  @UiThread
  public AcpSearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.as_back, "field 'asBack' and method 'onAsBackClicked'");
    target.asBack = Utils.castView(view, R.id.as_back, "field 'asBack'", ImageView.class);
    viewAsBack = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAsBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.as_edit_key, "field 'asEditKey' and method 'onAsEditKeyClicked'");
    target.asEditKey = Utils.castView(view, R.id.as_edit_key, "field 'asEditKey'", EditText.class);
    viewAsEditKey = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAsEditKeyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.as_button_search, "field 'asButtonSearch' and method 'onAsButtonSearchClicked'");
    target.asButtonSearch = Utils.castView(view, R.id.as_button_search, "field 'asButtonSearch'", Button.class);
    viewAsButtonSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAsButtonSearchClicked();
      }
    });
    // Views with no click handler are found and cast in one step, with no reference kept for
    // unbind.
    target.asRecyclerview = Utils.findRequiredViewAsType(source, R.id.as_recyclerview, "field 'asRecyclerview'", RecyclerView.class);
    target.idLabelsHistoryReEdit = Utils.findRequiredViewAsType(source, R.id.id_labels_history_reedit, "field 'idLabelsHistoryReEdit'", LabelsView.class);
    target.historySearchTv = Utils.findRequiredViewAsType(source, R.id.acp_search_history_tv, "field 'historySearchTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acp_search_history_delete, "field 'historyDeleteImage' and method 'onViewClicked'");
    target.historyDeleteImage = Utils.castView(view, R.id.acp_search_history_delete, "field 'historyDeleteImage'", ImageView.class);
    viewHistoryDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.idLabelsHotReEdit = Utils.findRequiredViewAsType(source, R.id.id_labels_hot_reedit, "field 'idLabelsHotReEdit'", LabelsView.class);
    target.acpSearchHot = Utils.findRequiredViewAsType(source, R.id.acp_search_hot, "field 'acpSearchHot'", TextView.class);
    // line2 is declared as a plain View, so no cast is needed.
    target.line2 = Utils.findRequiredView(source, R.id.acp_line2, "field 'line2'");
    target.hotAndHistoryLayout = Utils.findRequiredViewAsType(source, R.id.as_hotandhistorylayout, "field 'hotAndHistoryLayout'", ConstraintLayout.class);
    target.asRecyclerviewRc = Utils.findRequiredViewAsType(source, R.id.acp_search_recommandrv, "field 'asRecyclerviewRc'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check makes any call after the first one
    // fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.asBack = null;
    target.asEditKey = null;
    target.asButtonSearch = null;
    target.asRecyclerview = null;
    target.idLabelsHistoryReEdit = null;
    target.historySearchTv = null;
    target.historyDeleteImage = null;
    target.idLabelsHotReEdit = null;
    target.acpSearchHot = null;
    target.line2 = null;
    target.hotAndHistoryLayout = null;
    target.asRecyclerviewRc = null;

    // Removing the listeners drops the anonymous classes that hold the activity, and the view
    // fields are then cleared.
    viewAsBack.setOnClickListener(null);
    viewAsBack = null;
    viewAsEditKey.setOnClickListener(null);
    viewAsEditKey = null;
    viewAsButtonSearch.setOnClickListener(null);
    viewAsButtonSearch = null;
    viewHistoryDelete.setOnClickListener(null);
    viewHistoryDelete = null;

    this.target = null;
  }
}

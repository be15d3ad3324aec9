/*
 * Connects a SearchFragment to its inflated layout. The constructor looks up each required view by
 * id, casts it to the declared widget type and stores it in the matching field of the target. It
 * also gives five views debounced click listeners that all call the target's onClick(View). Those
 * five views are kept in this object's own fields so unbind can detach their listeners. The
 * constructor runs on the UI thread once the layout exists, and unbind throws if it is called a
 * second time, because target is null by then.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.dalrafen.daogrskitchen.R;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared as the last step of unbind; a null value is how unbind
   * detects a repeated call.
   */
  protected T target;

  /**
   * Holds the search button apart from target.tvSearch so unbind can still remove its listener
   * after it has already nulled the target's fields.
   */
  private View viewSearch;

  private View viewClearHistory;

  /**
   * This field and the next two hold the use buttons of the three recent entries (layout ids
   * search_recently_0 to _2), for the same reason as viewSearch.
   */
  private View viewAcpUse;

  private View viewAcpUse1;

  private View viewAcpUse2;

  /**
   * Every lookup is required: findRequiredView and findRequiredViewAsType throw an
   * IllegalStateException naming the field from the description string when the id is absent, and
   * castView throws when the view has another class, so a layout that drops or retypes one of
   * these ids fails here rather than leaving a null field.
   */
  @UiThread
  public SearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, because the same View must be cast into the target field,
    // remembered for unbind and given a listener.
    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    viewSearch = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so rapid taps do not reach onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners forward to the same target method, so that method must tell the
        // buttons apart by the id of the view it is passed.
        target.onClick(p0);
      }
    });
    target.tvTitleHistory = Utils.findRequiredViewAsType(source, R.id.tv_title_history, "field 'tvTitleHistory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_history, "field 'ivClearHistory' and method 'onClick'");
    target.ivClearHistory = Utils.castView(view, R.id.iv_clear_history, "field 'ivClearHistory'", ImageView.class);
    viewClearHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.idLabelsHistory = Utils.findRequiredViewAsType(source, R.id.id_labels_history, "field 'idLabelsHistory'", LabelsView.class);
    target.layoutSearchHistory = Utils.findRequiredViewAsType(source, R.id.layout_search_history, "field 'layoutSearchHistory'", AutoRelativeLayout.class);
    target.idLabelsHot = Utils.findRequiredViewAsType(source, R.id.id_labels_hot, "field 'idLabelsHot'", LabelsView.class);
    target.layoutSearchHot = Utils.findRequiredViewAsType(source, R.id.layout_search_hot, "field 'layoutSearchHot'", AutoLinearLayout.class);
    // The lines below bind three parallel groups, suffixed none, 1 and 2. Each group has a
    // container plus eight child views and ends with a clickable use button.
    target.layoutAcp = Utils.findRequiredViewAsType(source, R.id.layout_acp, "field 'layoutAcp'", AutoLinearLayout.class);
    target.tVNoRecentlyAcp = Utils.findRequiredViewAsType(source, R.id.tv_norecentlyacp, "field 'tVNoRecentlyAcp'", TextView.class);
    target.acpRecently0 = Utils.findRequiredViewAsType(source, R.id.search_recently_0, "field 'acpRecently0'", AutoRelativeLayout.class);
    target.tvAcpName = Utils.findRequiredViewAsType(source, R.id.tv_acp_name, "field 'tvAcpName'", TextView.class);
    target.barAcpStar = Utils.findRequiredViewAsType(source, R.id.bar_acp_star, "field 'barAcpStar'", SimpleRatingBar.class);
    target.tvAcpScore = Utils.findRequiredViewAsType(source, R.id.tv_acp_score, "field 'tvAcpScore'", TextView.class);
    target.tvAcpCount = Utils.findRequiredViewAsType(source, R.id.tv_acp_count, "field 'tvAcpCount'", TextView.class);
    target.tvAcpDevice = Utils.findRequiredViewAsType(source, R.id.tv_acp_device, "field 'tvAcpDevice'", TextView.class);
    target.tvAcpTemp = Utils.findRequiredViewAsType(source, R.id.tv_acp_temp, "field 'tvAcpTemp'", TextView.class);
    target.tvAcpTime = Utils.findRequiredViewAsType(source, R.id.tv_acp_time, "field 'tvAcpTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_acp_use, "field 'tvAcpUse' and method 'onClick'");
    target.tvAcpUse = Utils.castView(view, R.id.tv_acp_use, "field 'tvAcpUse'", TextView.class);
    viewAcpUse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.acpRecently1 = Utils.findRequiredViewAsType(source, R.id.search_recently_1, "field 'acpRecently1'", AutoRelativeLayout.class);
    target.tvAcpName1 = Utils.findRequiredViewAsType(source, R.id.tv_acp_name1, "field 'tvAcpName1'", TextView.class);
    target.barAcpStar1 = Utils.findRequiredViewAsType(source, R.id.bar_acp_star1, "field 'barAcpStar1'", SimpleRatingBar.class);
    target.tvAcpScore1 = Utils.findRequiredViewAsType(source, R.id.tv_acp_score1, "field 'tvAcpScore1'", TextView.class);
    target.tvAcpCount1 = Utils.findRequiredViewAsType(source, R.id.tv_acp_count1, "field 'tvAcpCount1'", TextView.class);
    target.tvAcpDevice1 = Utils.findRequiredViewAsType(source, R.id.tv_acp_device1, "field 'tvAcpDevice1'", TextView.class);
    target.tvAcpTemp1 = Utils.findRequiredViewAsType(source, R.id.tv_acp_temp1, "field 'tvAcpTemp1'", TextView.class);
    target.tvAcpTime1 = Utils.findRequiredViewAsType(source, R.id.tv_acp_time1, "field 'tvAcpTime1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_acp_use1, "field 'tvAcpUse1' and method 'onClick'");
    target.tvAcpUse1 = Utils.castView(view, R.id.tv_acp_use1, "field 'tvAcpUse1'", TextView.class);
    viewAcpUse1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.acpRecently2 = Utils.findRequiredViewAsType(source, R.id.search_recently_2, "field 'acpRecently2'", AutoRelativeLayout.class);
    target.tvAcpName2 = Utils.findRequiredViewAsType(source, R.id.tv_acp_name2, "field 'tvAcpName2'", TextView.class);
    target.barAcpStar2 = Utils.findRequiredViewAsType(source, R.id.bar_acp_star2, "field 'barAcpStar2'", SimpleRatingBar.class);
    target.tvAcpScore2 = Utils.findRequiredViewAsType(source, R.id.tv_acp_score2, "field 'tvAcpScore2'", TextView.class);
    target.tvAcpCount2 = Utils.findRequiredViewAsType(source, R.id.tv_acp_count2, "field 'tvAcpCount2'", TextView.class);
    target.tvAcpDevice2 = Utils.findRequiredViewAsType(source, R.id.tv_acp_device2, "field 'tvAcpDevice2'", TextView.class);
    target.tvAcpTemp2 = Utils.findRequiredViewAsType(source, R.id.tv_acp_temp2, "field 'tvAcpTemp2'", TextView.class);
    target.tvAcpTime2 = Utils.findRequiredViewAsType(source, R.id.tv_acp_time2, "field 'tvAcpTime2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_acp_use2, "field 'tvAcpUse2' and method 'onClick'");
    target.tvAcpUse2 = Utils.castView(view, R.id.tv_acp_use2, "field 'tvAcpUse2'", TextView.class);
    viewAcpUse2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reverses the constructor. It clears every view field on the target so the fragment no longer
   * points at views of a discarded layout, then detaches and forgets the five listeners.
   * Subclasses that override it must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and all field clearing use one reference, even though
    // this.target is nulled at the end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.tvSearch = null;
    target.tvTitleHistory = null;
    target.ivClearHistory = null;
    target.idLabelsHistory = null;
    target.layoutSearchHistory = null;
    target.idLabelsHot = null;
    target.layoutSearchHot = null;
    target.layoutAcp = null;
    target.tVNoRecentlyAcp = null;
    target.acpRecently0 = null;
    target.tvAcpName = null;
    target.barAcpStar = null;
    target.tvAcpScore = null;
    target.tvAcpCount = null;
    target.tvAcpDevice = null;
    target.tvAcpTemp = null;
    target.tvAcpTime = null;
    target.tvAcpUse = null;
    target.acpRecently1 = null;
    target.tvAcpName1 = null;
    target.barAcpStar1 = null;
    target.tvAcpScore1 = null;
    target.tvAcpCount1 = null;
    target.tvAcpDevice1 = null;
    target.tvAcpTemp1 = null;
    target.tvAcpTime1 = null;
    target.tvAcpUse1 = null;
    target.acpRecently2 = null;
    target.tvAcpName2 = null;
    target.barAcpStar2 = null;
    target.tvAcpScore2 = null;
    target.tvAcpCount2 = null;
    target.tvAcpDevice2 = null;
    target.tvAcpTemp2 = null;
    target.tvAcpTime2 = null;
    target.tvAcpUse2 = null;

    // Each anonymous listener captures target, so leaving it on a view that lives longer than this
    // binding would keep the fragment reachable.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewClearHistory.setOnClickListener(null);
    viewClearHistory = null;
    viewAcpUse.setOnClickListener(null);
    viewAcpUse = null;
    viewAcpUse1.setOnClickListener(null);
    viewAcpUse1 = null;
    viewAcpUse2.setOnClickListener(null);
    viewAcpUse2 = null;

    // Cleared last; after this, another unbind call hits the null check and throws.
    this.target = null;
  }
}

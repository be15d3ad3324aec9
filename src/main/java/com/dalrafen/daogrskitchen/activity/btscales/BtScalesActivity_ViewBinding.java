/*
 * Wires BtScalesActivity's views to its fields and to its click handler. The constructor finds
 * each view by id in source and stores it on the target. Five views (title, back, link state,
 * go-to-input text and the weight-input done button) also get a debounced listener that passes the
 * clicked view to target.onViewClicked. Those five are kept in private fields so unbind can detach
 * their listeners. unbind is meant to run once after construction: it nulls the target's view
 * fields, clears the listeners and drops the target, and a second call throws.
 */
package com.dalrafen.daogrskitchen.activity.btscales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class BtScalesActivity_ViewBinding<T extends BtScalesActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled at the end of unbind; unbind checks for null here to
     * detect a second call.
     */
    protected T target;
    /**
     * This and the next four fields are kept only so unbind can remove the listener set on each
     * clickable view.
     */
    private View scalesAtGotoInputTvView;
    private View scalesAtBackView;
    private View scalesAtTitleView;
    private View scalesAtLinkStateView;
    private View scalesAtWeightInputDoneView;

    /**
     * Every lookup is required, so the layout must contain all twelve ids; a missing id makes
     * findRequiredView throw IllegalStateException, and the quoted description names the field in
     * the message.
     */
    @UiThread
    public BtScalesActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.scales_at_title, "field 'scalesAtTitle' and method 'onViewClicked'");
        // castView checks the found view against the declared class (TextView here) and throws if
        // the layout uses a different type, instead of failing later at the field.
        target.scalesAtTitle = Utils.castView(view, R.id.scales_at_title, "field 'scalesAtTitle'", TextView.class);
        scalesAtTitleView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled, so a double tap doesn't call onViewClicked twice. All five listeners call the
        // same method and pass the clicked view, so the target can tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.scales_at_back, "field 'scalesAtBack' and method 'onViewClicked'");
        target.scalesAtBack = Utils.castView(view, R.id.scales_at_back, "field 'scalesAtBack'", ImageView.class);
        scalesAtBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.scales_at_link_state, "field 'scalesAtLinkState' and method 'onViewClicked'");
        target.scalesAtLinkState = Utils.castView(view, R.id.scales_at_link_state, "field 'scalesAtLinkState'", TextView.class);
        scalesAtLinkStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Views with no click handler use findRequiredViewAsType, which does the lookup and the
        // cast in one call and keeps no private reference.
        target.scalesAtLinkStateWeight = Utils.findRequiredViewAsType(source, R.id.scales_at_link_state_weight, "field 'scalesAtLinkStateWeight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.scales_at_goto_input_tv, "field 'scalesAtGotoInputTv' and method 'onViewClicked'");
        target.scalesAtGotoInputTv = Utils.castView(view, R.id.scales_at_goto_input_tv, "field 'scalesAtGotoInputTv'", TextView.class);
        scalesAtGotoInputTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.scalesAtRvHistory = Utils.findRequiredViewAsType(source, R.id.scales_at_rv_history, "field 'scalesAtRvHistory'", RecyclerView.class);
        target.mFoodMHistoryBottomLayout = Utils.findRequiredViewAsType(source, R.id.scales_at_food_history_bottom_layout, "field 'mFoodMHistoryBottomLayout'", ConstraintLayout.class);
        target.bgLayout = Utils.findRequiredViewAsType(source, R.id.scales_bt_weight_bg_layout, "field 'bgLayout'", ConstraintLayout.class);
        target.mFoodMInputBottomOutLayout = Utils.findRequiredViewAsType(source, R.id.scales_at_fm_weight_out_layout, "field 'mFoodMInputBottomOutLayout'", ConstraintLayout.class);
        target.scalesAtFmWeightInputLayout = Utils.findRequiredViewAsType(source, R.id.scales_at_fm_weight_input_layout, "field 'scalesAtFmWeightInputLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.scales_at_weight_input_done, "field 'scalesAtWeightInputDone' and method 'onViewClicked'");
        target.scalesAtWeightInputDone = Utils.castView(view, R.id.scales_at_weight_input_done, "field 'scalesAtWeightInputDone'", Button.class);
        scalesAtWeightInputDoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.scalesAtWeightLastTime = Utils.findRequiredViewAsType(source, R.id.scales_at_weight_last_time, "field 'scalesAtWeightLastTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails loudly on a repeated unbind instead of dereferencing the already-cleared view
        // fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.scalesAtTitle = null;
        target.scalesAtBack = null;
        target.scalesAtLinkState = null;
        target.scalesAtLinkStateWeight = null;
        target.scalesAtGotoInputTv = null;
        target.scalesAtRvHistory = null;
        target.mFoodMHistoryBottomLayout = null;
        target.bgLayout = null;
        target.mFoodMInputBottomOutLayout = null;
        target.scalesAtFmWeightInputLayout = null;
        target.scalesAtWeightInputDone = null;
        target.scalesAtWeightLastTime = null;

        // Listeners are removed before the references are dropped, so the views no longer hold
        // listeners that capture the target activity.
        scalesAtTitleView.setOnClickListener(null);
        scalesAtTitleView = null;
        scalesAtBackView.setOnClickListener(null);
        scalesAtBackView = null;
        scalesAtLinkStateView.setOnClickListener(null);
        scalesAtLinkStateView = null;
        scalesAtGotoInputTvView.setOnClickListener(null);
        scalesAtGotoInputTvView = null;
        scalesAtWeightInputDoneView.setOnClickListener(null);
        scalesAtWeightInputDoneView = null;

        this.target = null;
    }
}

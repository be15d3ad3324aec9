/*
 * Binds BTActivity's annotated view fields to views found by id under a source view, and sends
 * back-button clicks to onViewClicked. The constructor stores the target and keeps the back view
 * so that unbind can remove its listener; unbind nulls every bound field and may run only once.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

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

public class BTActivity_ViewBinding<T extends BTActivity> implements Unbinder {
    protected T target;

    private View backView;

    @UiThread
    public BTActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The lookup throws, naming the field and the method, when the id is missing; the view is
        // then cast to ImageView.
        view = Utils.findRequiredView(source, R.id.bt_back, "field 'btBack' and method 'onViewClicked'");
        target.btBack = Utils.castView(view, R.id.bt_back, "field 'btBack'", ImageView.class);
        backView = view;
        // The debouncing listener lets one click through until the main thread has handled it, so
        // a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        // Each remaining field is looked up and type-checked in a single call.
        target.btLinkedTv = Utils.findRequiredViewAsType(source, R.id.bt_linked_tv, "field 'btLinkedTv'", TextView.class);
        target.btRecyclerview = Utils.findRequiredViewAsType(source, R.id.bt_recyclerview, "field 'btRecyclerview'", RecyclerView.class);
        target.btImageLinked = Utils.findRequiredViewAsType(source, R.id.bt_image_linked, "field 'btImageLinked'", ImageView.class);
        target.btChangeCanlink = Utils.findRequiredViewAsType(source, R.id.bt_change_canlink, "field 'btChangeCanlink'", ImageView.class);
        target.pairLayout = Utils.findRequiredViewAsType(source, R.id.bt_layout_pair, "field 'pairLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.btBack = null;
        target.btLinkedTv = null;
        target.btRecyclerview = null;
        target.btImageLinked = null;
        target.btChangeCanlink = null;
        target.pairLayout = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}

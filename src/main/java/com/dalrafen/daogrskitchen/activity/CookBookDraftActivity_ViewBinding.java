/*
 * Connects CookBookDraftActivity to its layout. The constructor looks up the refresh layout, the
 * empty-state layout and the list by id, stores them in the activity's fields, and wires the back
 * view to back(). unbind reverses this by clearing those fields and the listener. A lookup fails
 * with an exception naming the field when its view is missing or of the wrong type.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class CookBookDraftActivity_ViewBinding<T extends CookBookDraftActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listener installed here.
     */
    private View backView;

    @UiThread
    public CookBookDraftActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
        target.mNoDraftLayout = Utils.findRequiredViewAsType(source, R.id.cb_draft_nodraftlayout, "field 'mNoDraftLayout'", ConstraintLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.add_cp_back, "method 'back'");
        backView = view;
        // DebouncingOnClickListener ignores repeat clicks until the first has been handled, so a
        // double tap calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here, because the first one set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.refreshLayout = null;
        target.mNoDraftLayout = null;
        target.rv = null;

        backView.setOnClickListener(null);
        backView = null;

        this.target = null;
    }
}

/*
 * Connects MaterialsInputActivity's add, cancel and confirm views to its fields and to its
 * onViewClicked handler. It also binds the row container and the scroll view as plain fields. The
 * constructor keeps the three clickable views privately so unbind can remove their listeners
 * later. unbind nulls all five target fields, detaches the listeners and clears the target, and it
 * throws if called again.
 */
package com.dalrafen.daogrskitchen.activity.btscales;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class MaterialsInputActivity_ViewBinding<T extends MaterialsInputActivity> implements Unbinder {
    protected T target;
    private View miAtTextAddItemView;
    private View miAtTextAddCancleView;
    private View miAtTextAddConfirmView;

    @UiThread
    public MaterialsInputActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.mi_at_text_add_item, "field 'miAtTextAddItem' and method 'onViewClicked'");
        target.miAtTextAddItem = Utils.castView(view, R.id.mi_at_text_add_item, "field 'miAtTextAddItem'", TextView.class);
        miAtTextAddItemView = view;
        // Debounced, so a rapid second tap is dropped. Each click passes the view to
        // onViewClicked, which chooses the action from its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.mi_at_text_add_cancle, "field 'miAtTextAddCancle' and method 'onViewClicked'");
        target.miAtTextAddCancle = Utils.castView(view, R.id.mi_at_text_add_cancle, "field 'miAtTextAddCancle'", Button.class);
        miAtTextAddCancleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.mi_at_text_add_confirm, "field 'miAtTextAddConfirm' and method 'onViewClicked'");
        target.miAtTextAddConfirm = Utils.castView(view, R.id.mi_at_text_add_confirm, "field 'miAtTextAddConfirm'", Button.class);
        miAtTextAddConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // No listener is attached to these two, so unbind has no private reference to clear for
        // them.
        target.miAtTextItemOutLayout = Utils.findRequiredViewAsType(source, R.id.mi_at_text_item_out_layout, "field 'miAtTextItemOutLayout'", LinearLayout.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here rather than on the listener references that were already
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.miAtTextAddItem = null;
        target.miAtTextAddCancle = null;
        target.miAtTextAddConfirm = null;
        target.miAtTextItemOutLayout = null;
        target.nestedScrollView = null;

        // Clearing the listeners stops the views from holding anonymous listeners that reference
        // the target.
        miAtTextAddItemView.setOnClickListener(null);
        miAtTextAddItemView = null;
        miAtTextAddCancleView.setOnClickListener(null);
        miAtTextAddCancleView = null;
        miAtTextAddConfirmView.setOnClickListener(null);
        miAtTextAddConfirmView = null;

        this.target = null;
    }
}

/*
 * Connects DeviceControlActivity to its layout by looking up the control container by id and
 * storing it in the activity's field. unbind clears that field and drops the activity reference. A
 * missing or wrongly typed view fails the lookup, and a second unbind throws
 * IllegalStateException.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class DeviceControlActivity_ViewBinding<T extends DeviceControlActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DeviceControlActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.idControlContainer = Utils.findRequiredViewAsType(source, R.id.id_control_container, "field 'idControlContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.idControlContainer = null;

        this.target = null;
    }
}

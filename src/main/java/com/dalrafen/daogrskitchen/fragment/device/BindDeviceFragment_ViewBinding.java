/*
 * Connects BindDeviceFragment to its layout. The constructor looks up each required view by ID in
 * the source view, stores it in the fragment's fields and routes clicks on the bind button and the
 * title back image to onClickView. unbind clears those fields and listeners, and it may run only
 * once per binding.
 */
package com.dalrafen.daogrskitchen.fragment.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class BindDeviceFragment_ViewBinding<T extends BindDeviceFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the bind button's listener.
     */
    private View viewBtnDeviceBind;

    /**
     * The back image has no field in the fragment, so this reference is the only way to clear its
     * listener.
     */
    private View viewTitleBack;

    @UiThread
    public BindDeviceFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing view or one of another type throws; the quoted description names the field in
        // that error message.
        target.macTv = Utils.findRequiredViewAsType(source, R.id.tv_device_mac, "field 'macTv'", TextView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'nameTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_device_bind, "field 'btnBind' and method 'onClickView'");
        target.btnBind = Utils.castView(view, R.id.btn_device_bind, "field 'btnBind'", Button.class);
        viewBtnDeviceBind = view;
        // The debouncing listener suppresses rapid repeat taps, so one tap triggers a single bind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.layout_bind_tip, "field 'tipLayout'", LinearLayout.class);
        target.bindName = Utils.findRequiredViewAsType(source, R.id.tv_device_bound_name, "field 'bindName'", TextView.class);
        target.bindId = Utils.findRequiredViewAsType(source, R.id.tv_device_bound_id, "field 'bindId'", TextView.class);
        target.bindUser = Utils.findRequiredViewAsType(source, R.id.tv_device_bound_user, "field 'bindUser'", TextView.class);
        target.deviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'deviceIcon'", ImageView.class);
        // Bound last among the fields, but it must exist in the layout like the others or
        // construction fails.
        target.name_factoryTV =Utils.findRequiredViewAsType(source,R.id.tv_device_name_factory,"field 'name_factoryTV'",TextView.class);
        view = Utils.findRequiredView(source, R.id.id_img_title_back, "method 'onClickView'");
        viewTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.macTv = null;
        target.nameTv = null;
        target.btnBind = null;
        target.tipLayout = null;
        target.bindName = null;
        target.bindId = null;
        target.bindUser = null;
        target.deviceIcon = null;
        target.name_factoryTV = null;

        // Listeners are removed so that the released views no longer refer to the fragment.
        viewBtnDeviceBind.setOnClickListener(null);
        viewBtnDeviceBind = null;
        viewTitleBack.setOnClickListener(null);
        viewTitleBack = null;

        this.target = null;
    }
}

/*
 * Binds the views of a BindPhoneActivity layout into the activity's fields and sends clicks on the
 * back image to the activity's onClick, then clears those references on unbind. The constructor
 * runs on the UI thread with a source view that must contain every listed id. unbind may be called
 * only once.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.CommunityWebView;
import com.dalrafen.daogrskitchen.view.ScrollSwipeRefreshLayout;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> implements Unbinder {
    /**
     * Nulled by unbind, which is how a repeat call is detected.
     */
    protected T target;

    /**
     * Kept apart from target.backImg so unbind can still remove the listener after that field is
     * cleared.
     */
    private View backView;

    @UiThread
    public BindPhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent; the text names the field and method in the error.
        view = Utils.findRequiredView(source, R.id.id_img_title_back,"field 'backImg' and method 'onClick'");
        target.backImg = Utils.castView(view, R.id.id_img_title_back, "field 'backImg'", ImageView.class);
        backView=view;
        // The debouncing wrapper suppresses rapid repeated clicks before passing the view to
        // target.onClick.
        backView.setOnClickListener((new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        }));
        // Each lookup throws if the id is missing or the view is not of the given class.
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.id_tv_title_name, "field 'titleTv'", TextView.class);
        target.setImg = Utils.findRequiredViewAsType(source, R.id.id_img_title_setting, "field 'setImg'", ImageView.class);
        target.bindPhoneProgressBar = Utils.findRequiredViewAsType(source, R.id.id_pb_bind_phone, "field 'bindPhoneProgressBar'", ProgressBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.id_ssrl_bind_phone, "field 'refreshLayout'", ScrollSwipeRefreshLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.id_cw_bind_phone_activity, "field 'webView'", CommunityWebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first call sets target to null, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.backImg = null;
        target.titleTv = null;
        target.setImg = null;
        target.bindPhoneProgressBar = null;
        target.refreshLayout = null;
        target.webView = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        backView.setOnClickListener(null);
        backView = null;


        this.target = null;
    }
}

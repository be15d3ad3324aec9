/*
 * Binds the activity's layout views into its fields by id, casting each to its declared type, and
 * routes clicks on the web view, float button and back image to onViewClicked through debouncing
 * listeners. unbind reverses this by nulling the fields and detaching the three listeners, and a
 * second call throws.
 */
package com.dalrafen.daogrskitchen.activity.addacp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.shuyu.action.web.CustomActionWebView;

public class AcpExtractActivity_ViewBinding<T extends AcpExtractActivity> implements Unbinder {
    protected T target;

    /**
     * The three clickable views are kept here so unbind can detach their listeners after the
     * activity's fields are nulled.
     */
    private View viewAcpExtractWebview;

    private View viewAcpExtractFloatbutton;

    private View viewAcpExtractBack;

    @UiThread
    public AcpExtractActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description text names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.acp_extract_webview, "field 'acpExtractWb' and method 'onViewClicked'");
        target.acpExtractWb = Utils.castView(view, R.id.acp_extract_webview, "field 'acpExtractWb'", CustomActionWebView.class);
        viewAcpExtractWebview = view;
        // DebouncingOnClickListener passes a click on to doClick only when no other debounced
        // click is being handled, so rapid repeat taps do not reach onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler use findRequiredViewAsType, which looks up and casts in one
        // call.
        target.acpExtractWebProgress = Utils.findRequiredViewAsType(source, R.id.acp_extract_progress, "field 'acpExtractWebProgress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.acp_extract_floatbutton, "field 'acpExtractFloatbutton' and method 'onViewClicked'");
        target.acpExtractFloatbutton = Utils.castView(view, R.id.acp_extract_floatbutton, "field 'acpExtractFloatbutton'", FrameLayout.class);
        viewAcpExtractFloatbutton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.acpExtractRoundMesTv = Utils.findRequiredViewAsType(source, R.id.acp_extract_round_mes_tv, "field 'acpExtractRoundMesTv'", TextView.class);
        target.acpExtractRoundMesBg = Utils.findRequiredViewAsType(source, R.id.acp_extract_round_mes_bg, "field 'acpExtractRoundMesBg'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.acp_extract_back, "field 'acpExtractBack' and method 'onViewClicked'");
        target.acpExtractBack = Utils.castView(view, R.id.acp_extract_back, "field 'acpExtractBack'", ImageView.class);
        viewAcpExtractBack = view;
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
        // target is nulled at the end of unbind, so a second call fails here instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.acpExtractWb = null;
        target.acpExtractWebProgress = null;
        target.acpExtractFloatbutton = null;
        target.acpExtractRoundMesTv = null;
        target.acpExtractRoundMesBg = null;
        target.acpExtractBack = null;

        viewAcpExtractWebview.setOnClickListener(null);
        viewAcpExtractWebview = null;
        viewAcpExtractFloatbutton.setOnClickListener(null);
        viewAcpExtractFloatbutton = null;
        viewAcpExtractBack.setOnClickListener(null);
        viewAcpExtractBack = null;

        this.target = null;
    }
}

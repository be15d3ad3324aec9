/*
 * Connects AccountSetActivity to its layout. The constructor finds the three required views under
 * source and stores them in the activity's fields. It gives each a debouncing click listener that
 * forwards to onViewClicked. It also keeps its own references to those views, so unbind can remove
 * the listeners after clearing the fields; unbind may be called only once.
 */
package com.dalrafen.daogrskitchen.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class AccountSetActivity_ViewBinding<T extends AccountSetActivity> implements Unbinder {
    protected T target;

    /**
     * Held apart from the activity's field so unbind can still detach the listener after it has
     * nulled that field.
     */
    private View changePasswordView;

    private View forgetPasswordView;

    private View titleBackView;

    @UiThread
    public AccountSetActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws with the quoted description if the id is absent from source, naming both the
        // field and the method that need the view.
        view = Utils.findRequiredView(source, R.id.accountset_changepassword_tv, "field 'accountsetChangepasswordTv' and method 'onViewClicked'");
        target.accountsetChangepasswordTv = Utils.castView(view, R.id.accountset_changepassword_tv, "field 'accountsetChangepasswordTv'", TextView.class);
        changePasswordView = view;
        // DebouncingOnClickListener drops rapid repeated clicks, so a double tap does not start
        // two phone lookups in the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.accountset_forgetpassword_tv, "field 'accountsetForgetpasswordTv' and method 'onViewClicked'");
        target.accountsetForgetpasswordTv = Utils.castView(view, R.id.accountset_forgetpassword_tv, "field 'accountsetForgetpasswordTv'", TextView.class);
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.accountset_title_back, "field 'accountsetTitleBack' and method 'onViewClicked'");
        target.accountsetTitleBack = Utils.castView(view, R.id.accountset_title_back, "field 'accountsetTitleBack'", ImageView.class);
        titleBackView = view;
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
        // A second call fails fast instead of dereferencing views that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.accountsetChangepasswordTv = null;
        target.accountsetForgetpasswordTv = null;
        target.accountsetTitleBack = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // anonymous listeners, which capture target.
        changePasswordView.setOnClickListener(null);
        changePasswordView = null;

        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;

        titleBackView.setOnClickListener(null);
        titleBackView = null;

        this.target = null;
    }
}

/*
 * Connects ChangePasswordActivity to its layout. The constructor finds eight required views under
 * source and assigns them to the activity's fields. The back icon, submit button and forget text
 * also get debouncing click listeners. Back and submit forward to onViewClicked(View), while the
 * forget text calls the no-argument onViewClicked(). The three clickable views are kept here so
 * unbind can remove their listeners; unbind nulls every field and may run only once.
 */
package com.dalrafen.daogrskitchen.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the activity's fields so the listeners can still be removed after unbind has
     * cleared those fields.
     */
    private View titleBackView;

    private View buttonView;

    private View forgetView;

    @UiThread
    public ChangePasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.changepassword_title_back, "field 'changepasswordTitleBack' and method 'onViewClicked'");
        target.changepasswordTitleBack = Utils.castView(view, R.id.changepassword_title_back, "field 'changepasswordTitleBack'", ImageView.class);
        titleBackView = view;
        // Debouncing drops rapid repeat taps, so a double tap on submit does not open two
        // confirmation dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views that take no clicks are looked up and cast in one step; a missing id or a wrong
        // type throws with the quoted field name.
        target.changepasswordNewpassword = Utils.findRequiredViewAsType(source, R.id.changepassword_newpassword, "field 'changepasswordNewpassword'", EditText.class);
        target.changepasswordOldpassword = Utils.findRequiredViewAsType(source, R.id.changepassword_oldpassword, "field 'changepasswordOldpassword'", EditText.class);
        target.changepasswordNewpasswordcheck = Utils.findRequiredViewAsType(source, R.id.changepassword_newpasswordcheck, "field 'changepasswordNewpasswordcheck'", EditText.class);
        view = Utils.findRequiredView(source, R.id.changepassword_button, "field 'changepasswordButton' and method 'onViewClicked'");
        target.changepasswordButton = Utils.castView(view, R.id.changepassword_button, "field 'changepasswordButton'", Button.class);
        buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.changepasswordChangelayout = Utils.findRequiredViewAsType(source, R.id.changepassword_changelayout, "field 'changepasswordChangelayout'", LinearLayout.class);
        target.changepasswordDisablelayout = Utils.findRequiredViewAsType(source, R.id.changepassword_disablelayout, "field 'changepasswordDisablelayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.changepassword_forget, "field 'changepasswordForget' and method 'onViewClicked'");
        target.changepasswordForget = Utils.castView(view, R.id.changepassword_forget, "field 'changepasswordForget'", TextView.class);
        forgetView = view;
        // This listener targets the overload with no parameter, so the forget text never reaches
        // the switch in onViewClicked(View).
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails on a second call instead of touching views that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.changepasswordTitleBack = null;
        target.changepasswordNewpassword = null;
        target.changepasswordOldpassword = null;
        target.changepasswordNewpasswordcheck = null;
        target.changepasswordButton = null;
        target.changepasswordChangelayout = null;
        target.changepasswordDisablelayout = null;
        target.changepasswordForget = null;

        // Detaching the listeners stops the views from holding target through the anonymous
        // classes after the activity is gone.
        titleBackView.setOnClickListener(null);
        titleBackView = null;

        buttonView.setOnClickListener(null);
        buttonView = null;

        forgetView.setOnClickListener(null);
        forgetView = null;

        this.target = null;
    }
}

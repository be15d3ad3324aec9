/*
 * Connects the activity's annotated fields to views found under a source view and routes clicks on
 * its two buttons to onViewClicked, then undoes all of it in unbind. The constructor looks up each
 * view by id through Utils, which fails when a required view is absent or has another type, and
 * keeps the two clickable views so their listeners can be removed later. unbind may run once; the
 * target field doubles as the marker that it has run.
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
import com.dalrafen.daogrskitchen.view.VerificationCodeInput;

public class ForgetPasswordActivity_ViewBinding<T extends ForgetPasswordActivity> implements Unbinder {
    /**
     * Set by the constructor and nulled at the end of unbind; a null value here makes any further
     * unbind throw.
     */
    protected T target;

    /**
     * Keeps the phone-number button so unbind can detach its click listener after the field itself
     * is cleared.
     */
    private View view2131690024;
    /**
     * Keeps the check-code button for the same listener removal in unbind.
     */
    private View view2131690028;

    @UiThread
    public ForgetPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another class makes this call throw, so renaming or retyping a
        // view in the layout breaks construction instead of leaving a null field.
        target.forgetpasswordTitleBack = Utils.findRequiredViewAsType(source, R.id.forgetpassword_title_back, "field 'forgetpasswordTitleBack'", ImageView.class);
        target.textView9 = Utils.findRequiredViewAsType(source, R.id.textView9, "field 'textView9'", TextView.class);
        target.forgetpasswordDisableTv = Utils.findRequiredViewAsType(source, R.id.forgetpassword_disable_tv, "field 'forgetpasswordDisableTv'", TextView.class);
        target.forgetpasswordDisablelayout = Utils.findRequiredViewAsType(source, R.id.forgetpassword_disablelayout, "field 'forgetpasswordDisablelayout'", LinearLayout.class);
        target.forgetpasswordPhonenumber = Utils.findRequiredViewAsType(source, R.id.forgetpassword_phonenumber, "field 'forgetpasswordPhonenumber'", EditText.class);
        // The button is first fetched as a plain View so the same reference can be cast into the
        // field and also receive the listener; the description names both the field and the click
        // method for error messages.
        view = Utils.findRequiredView(source, R.id.forgetpassword_phonenumberbutton, "field 'forgetpasswordPhonenumberbutton' and method 'onViewClicked'");
        target.forgetpasswordPhonenumberbutton = Utils.castView(view, R.id.forgetpassword_phonenumberbutton, "field 'forgetpasswordPhonenumberbutton'", Button.class);
        view2131690024 = view;
        // DebouncingOnClickListener filters repeated clicks that arrive before it re-enables
        // itself, then passes the clicked view to onViewClicked, whose id selects the branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.forgetpasswordInputphonelayout = Utils.findRequiredViewAsType(source, R.id.forgetpassword_inputphonelayout, "field 'forgetpasswordInputphonelayout'", LinearLayout.class);
        target.textView29 = Utils.findRequiredViewAsType(source, R.id.textView29, "field 'textView29'", TextView.class);
        target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", VerificationCodeInput.class);
        view = Utils.findRequiredView(source, R.id.forgetpassword_checkcodebutton, "field 'forgetpasswordCheckcodebutton' and method 'onViewClicked'");
        target.forgetpasswordCheckcodebutton = Utils.castView(view, R.id.forgetpassword_checkcodebutton, "field 'forgetpasswordCheckcodebutton'", Button.class);
        view2131690028 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.forgetpasswordCheckcodelayout = Utils.findRequiredViewAsType(source, R.id.forgetpassword_checkcodelayout, "field 'forgetpasswordCheckcodelayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Makes a second unbind fail loudly rather than clearing an already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.forgetpasswordTitleBack = null;
        target.textView9 = null;
        target.forgetpasswordDisableTv = null;
        target.forgetpasswordDisablelayout = null;
        target.forgetpasswordPhonenumber = null;
        target.forgetpasswordPhonenumberbutton = null;
        target.forgetpasswordInputphonelayout = null;
        target.textView29 = null;
        target.etInputCode = null;
        target.forgetpasswordCheckcodebutton = null;
        target.forgetpasswordCheckcodelayout = null;

        // Listeners are removed before the references are dropped, so neither button can call back
        // into the activity after unbinding.
        view2131690024.setOnClickListener(null);
        view2131690024 = null;
        view2131690028.setOnClickListener(null);
        view2131690028 = null;

        this.target = null;
    }
}

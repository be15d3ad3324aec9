/*
 * Copies the verification-code input and resend-code text view from a layout into a
 * CheckCodeFragment's fields, then clears them on unbind. Unbind also drops the held target, so a
 * second call throws.
 */
package com.dalrafen.daogrskitchen.fragment.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.view.VerificationCodeInput;

public class CheckCodeFragment_ViewBinding<T extends CheckCodeFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CheckCodeFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted string names the
        // field in that error.
        target.etInputCode = Utils.findRequiredViewAsType(source, R.id.et_input_code, "field 'etInputCode'", VerificationCodeInput.class);
        target.tvResendCode = Utils.findRequiredViewAsType(source, R.id.tv_resend_code, "field 'tvResendCode'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.etInputCode = null;
        target.tvResendCode = null;
        // Clearing the reference makes the guard above reject later unbind calls.
        this.target = null;
    }
}

/*
 * Connects the activity's layout views to its fields and routes clicks to its onViewClick handler.
 * The constructor looks up each view in source and casts it to the field's type. For the five
 * clickable views (avatar, sex, birthday, back, save) it also keeps the view in a private field
 * and sets a DebouncingOnClickListener. unbind reverses this: it nulls every bound field in the
 * activity, removes the five listeners and drops the target, so it can run only once.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class PersonalDataActivity_ViewBinding<T extends PersonalDataActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PersonalDataActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The lookup throws when the id is missing from the layout; the quoted text names the
        // field in that error.
        target.editUserName = Utils.findRequiredViewAsType(source, R.id.ps_data_edit_username, "field 'editUserName'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ps_data__image_usericon, "field 'iVUserIcon' and method 'onViewClick'");
        target.iVUserIcon = Utils.castView(view, R.id.ps_data__image_usericon, "field 'iVUserIcon'", ImageView.class);
        // Kept so that unbind can clear this listener later.
        userIconView = view;
        // The debouncing listener forwards the click to onViewClick, which tells the views apart
        // by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ps_data_tv_chosesex, "field 'tVUserSex' and method 'onViewClick'");
        target.tVUserSex = Utils.castView(view, R.id.ps_data_tv_chosesex, "field 'tVUserSex'", TextView.class);
        sexView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ps_data_tv_birthday, "field 'tVUserBirthday' and method 'onViewClick'");
        target.tVUserBirthday = Utils.castView(view, R.id.ps_data_tv_birthday, "field 'tVUserBirthday'", TextView.class);
        birthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.eTUserProfessioin = Utils.findRequiredViewAsType(source, R.id.ps_data_edit_profession, "field 'eTUserProfessioin'", EditText.class);
        target.eTUserProfile = Utils.findRequiredViewAsType(source, R.id.ps_data_edit_Profile, "field 'eTUserProfile'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ps_data_image_back, "field 'iVBack' and method 'onViewClick'");
        target.iVBack = Utils.castView(view, R.id.ps_data_image_back, "field 'iVBack'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ps_data_bt_save, "field 'tVave' and method 'onViewClick'");
        target.tVave = Utils.castView(view, R.id.ps_data_bt_save, "field 'tVave'", TextView.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.deslength = Utils.findRequiredViewAsType(source, R.id.ps_data_maxlength, "field 'deslength'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalDataActivity target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.editUserName = null;
        target.iVUserIcon = null;
        target.tVUserSex = null;
        target.tVUserBirthday = null;
        target.eTUserProfessioin = null;
        target.eTUserProfile = null;
        target.iVBack = null;
        target.tVave = null;
        target.deslength = null;

        // Listeners are removed so that the views no longer hold references back to the activity.
        userIconView.setOnClickListener(null);
        userIconView = null;
        sexView.setOnClickListener(null);
        sexView = null;
        birthdayView.setOnClickListener(null);
        birthdayView = null;
        backView.setOnClickListener(null);
        backView = null;
        saveView.setOnClickListener(null);
        saveView = null;

        this.target = null;
    }

    /**
     * Clickable views, held only so that unbind can detach their listeners.
     */
    private View saveView;
    private View backView;
    private View birthdayView;
    private View sexView;
    private View userIconView;
}

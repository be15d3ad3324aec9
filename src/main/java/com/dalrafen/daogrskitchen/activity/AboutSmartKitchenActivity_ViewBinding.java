/*
 * Connects the AboutSmartKitchenActivity views to its fields and its click handler, and undoes
 * that in unbind. The constructor finds each required view under source, casts it and stores it on
 * target. It gives the five clickable views a DebouncingOnClickListener that forwards to
 * onViewClicked. unbind clears the same fields, detaches the listeners and drops target, so it can
 * run only once.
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

public class AboutSmartKitchenActivity_ViewBinding<T extends AboutSmartKitchenActivity>
		implements Unbinder {
	protected T target;

	/**
	 * The five clickable views are kept here so unbind can remove their listeners after the target
	 * fields are cleared.
	 */
	private View viewAboutUsBack;

	private View viewAboutUsLogo;

	private View viewAboutUsUserprotocol;

	private View viewAboutUsPrivacy;

	private View viewAboutUsAboutus;

	@UiThread
	public AboutSmartKitchenActivity_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws an exception naming the field and the method when the id is
		// missing under source, so the layout must contain every one of these ids.
		view = Utils.findRequiredView(source, R.id.about_us_back, "field 'aboutUsBack' and method 'onViewClicked'");
		target.aboutUsBack = Utils.castView(view, R.id.about_us_back, "field 'aboutUsBack'", ImageView.class);
		viewAboutUsBack = view;
		// DebouncingOnClickListener lets one click through and drops the others that arrive before
		// it resets. It then hands the click to onViewClicked, which switches on the view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.about_us_logo, "field 'aboutUsLogo' and method 'onViewClicked'");
		target.aboutUsLogo = Utils.castView(view, R.id.about_us_logo, "field 'aboutUsLogo'", ImageView.class);
		viewAboutUsLogo = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.about_us_userprotocol, "field 'aboutUsUserprotocol' and method 'onViewClicked'");
		target.aboutUsUserprotocol = Utils.castView(view, R.id.about_us_userprotocol, "field 'aboutUsUserprotocol'", TextView.class);
		viewAboutUsUserprotocol = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.about_us_privacy, "field 'aboutUsPrivacy' and method 'onViewClicked'");
		target.aboutUsPrivacy = Utils.castView(view, R.id.about_us_privacy, "field 'aboutUsPrivacy'", TextView.class);
		viewAboutUsPrivacy = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.about_us_aboutus, "field 'aboutUsAboutus' and method 'onViewClicked'");
		target.aboutUsAboutus = Utils.castView(view, R.id.about_us_aboutus, "field 'aboutUsAboutus'", TextView.class);
		viewAboutUsAboutus = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// These three views are bound without listeners; the version label gets its listener
		// later, in initData.
		target.aboutUsShowToken = Utils.findRequiredViewAsType(source, R.id.about_us_showtoken, "field 'aboutUsShowToken'", TextView.class);
		target.version = Utils.findRequiredViewAsType(source, R.id.about_us_version1, "field 'version'", TextView.class);
		target.aboutUsUserToken = Utils.findRequiredViewAsType(source, R.id.about_us_userToken, "field 'aboutUsUserToken'", EditText.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// target is null after a first unbind, so a second call throws IllegalStateException
		// instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.aboutUsBack = null;
		target.aboutUsLogo = null;
		target.aboutUsUserprotocol = null;
		target.aboutUsPrivacy = null;
		target.aboutUsAboutus = null;
		target.aboutUsShowToken = null;
		target.version = null;
		target.aboutUsUserToken = null;

		// Listeners are removed before the references are dropped, so these views no longer call
		// back into the activity.
		viewAboutUsBack.setOnClickListener(null);
		viewAboutUsBack = null;
		viewAboutUsLogo.setOnClickListener(null);
		viewAboutUsLogo = null;
		viewAboutUsUserprotocol.setOnClickListener(null);
		viewAboutUsUserprotocol = null;
		viewAboutUsPrivacy.setOnClickListener(null);
		viewAboutUsPrivacy = null;
		viewAboutUsAboutus.setOnClickListener(null);
		viewAboutUsAboutus = null;

		this.target = null;
	}
}

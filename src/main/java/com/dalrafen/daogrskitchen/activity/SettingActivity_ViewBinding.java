/*
 * Wires a SettingActivity's views to its fields and routes clicks on eleven of them to the
 * activity's onClickView method. The constructor looks up each view by id under the given root and
 * stores it on the target. For each clickable view it also keeps the view privately and attaches a
 * debounced listener. unbind reverses this: it clears the target's fields, detaches each kept
 * listener and drops the target. It must therefore follow construction and may run only once.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

/**
 * T can be SettingActivity or a subclass; the binding holds the target until unbind releases it.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  protected T target;

  /**
   * These eleven private View fields keep the clickable views so unbind can still reach them after
   * the target's own fields are nulled.
   */
  private View viewTitleBack;

  private View viewClear;

  private View viewExit;

  private View viewCheckUpdate;

  private View viewMytag;

  private View viewNotify;

  private View viewAbout;

  private View viewAccount;

  private View viewReply;

  private View viewTheme;

  private View viewPrivacy;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view. It is fetched as a plain View, then cast onto the target
    // field, so the same object also receives the listener.
    View view;
    // Fails at once, quoting the description, if the id is absent under source or the view is not
    // of the given class. This view and the title text get no listener.
    target.idImgTitleSetting = Utils.findRequiredViewAsType(source, R.id.id_img_title_setting, "field 'idImgTitleSetting'", ImageView.class);
    target.idTvTitleName = Utils.findRequiredViewAsType(source, R.id.id_tv_title_name, "field 'idTvTitleName'", TextView.class);
    // The description names both the field and onClickView, so a missing view is reported against
    // both bindings.
    view = Utils.findRequiredView(source, R.id.id_img_title_back, "field 'idImgTitleBack' and method 'onClickView'");
    target.idImgTitleBack = Utils.castView(view, R.id.id_img_title_back, "field 'idImgTitleBack'", ImageView.class);
    viewTitleBack = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled.
    // Like every listener here, it forwards the clicked view unchanged to the shared onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_ll_setting_activity_clear, "field 'idLlSettingActivityClear' and method 'onClickView'");
    target.idLlSettingActivityClear = Utils.castView(view, R.id.id_ll_setting_activity_clear, "field 'idLlSettingActivityClear'", LinearLayout.class);
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The cache size text and, further down, the version text are display-only bindings with no
    // click handler.
    target.idTvCacheSize = Utils.findRequiredViewAsType(source, R.id.id_tv_setting_activity_size, "field 'idTvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_tv_setting_activity_exit, "field 'idTvSettingActivityExit' and method 'onClickView'");
    target.idTvSettingActivityExit = Utils.castView(view, R.id.id_tv_setting_activity_exit, "field 'idTvSettingActivityExit'", TextView.class);
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.version = Utils.findRequiredViewAsType(source, R.id.id_tv_setting_activity_version, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_ll_setting_activity_checkupdate, "field 'idLlSettingActivityCheckupdate' and method 'onClickView'");
    target.idLlSettingActivityCheckupdate = Utils.castView(view, R.id.id_ll_setting_activity_checkupdate, "field 'idLlSettingActivityCheckupdate'", LinearLayout.class);
    viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_setting_activity_mytag, "field 'idTvSettingActivityMytag' and method 'onClickView'");
    target.idTvSettingActivityMytag = Utils.castView(view, R.id.id_tv_setting_activity_mytag, "field 'idTvSettingActivityMytag'", TextView.class);
    viewMytag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_setting_activity_notify, "field 'idTvSettingActivityNotify' and method 'onClickView'");
    target.idTvSettingActivityNotify = Utils.castView(view, R.id.id_tv_setting_activity_notify, "field 'idTvSettingActivityNotify'", TextView.class);
    viewNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_setting_activity_about, "field 'idTvSettingActivityAbout' and method 'onClickView'");
    target.idTvSettingActivityAbout = Utils.castView(view, R.id.id_tv_setting_activity_about, "field 'idTvSettingActivityAbout'", TextView.class);
    viewAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_setting_activity_reply, "field 'idTvSettingActivityReply' and method 'onClickView'");
    target.idTvSettingActivityReply = Utils.castView(view, R.id.id_tv_setting_activity_reply, "field 'idTvSettingActivityReply'", TextView.class);
    viewReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The field name here does not follow the id's naming pattern. The description uses the field
    // name, which is the text that appears in any error.
    view = Utils.findRequiredView(source, R.id.id_tv_setting_activity_theme, "field 'tvChangeTheme' and method 'onClickView'");
    target.tvChangeTheme = Utils.castView(view, R.id.id_tv_setting_activity_theme, "field 'tvChangeTheme'", TextView.class);
    viewTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_setting_activity_account, "field 'idTvSettingActivityAccount' and method 'onClickView'");
    target.idTvSettingActivityAccount = Utils.castView(view, R.id.id_tv_setting_activity_account, "field 'idTvSettingActivityAccount'", TextView.class);
    viewAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tv_setting_activity_privacy, "field 'idTvSettingActivityPrivacy' and method 'onClickView'");
    target.idTvSettingActivityPrivacy = Utils.castView(view, R.id.id_tv_setting_activity_privacy, "field 'idTvSettingActivityPrivacy'", TextView.class);
    viewPrivacy = view;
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
    // Reads the field into a local first, so the null check and the field clears work on one
    // snapshot.
    T target = this.target;
    // A second unbind fails here instead of hitting the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these drops the activity's references to its views; the activity must not use these
    // fields after unbind.
    target.idImgTitleSetting = null;
    target.idTvTitleName = null;
    target.idImgTitleBack = null;
    target.idLlSettingActivityClear = null;
    target.idTvCacheSize = null;
    target.idTvSettingActivityExit = null;
    target.version = null;
    target.idLlSettingActivityCheckupdate = null;
    target.idTvSettingActivityMytag = null;
    target.idTvSettingActivityNotify = null;
    target.idTvSettingActivityAbout = null;
    target.idTvSettingActivityReply = null;
    target.tvChangeTheme = null;
    target.idTvSettingActivityAccount = null;
    target.idTvSettingActivityPrivacy = null;

    // Listeners are detached through the privately kept views, because the target's fields are
    // already null at this point. Each listener captures the target, so leaving one attached would
    // keep the activity reachable from its view.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewCheckUpdate.setOnClickListener(null);
    viewCheckUpdate = null;
    viewMytag.setOnClickListener(null);
    viewMytag = null;
    viewNotify.setOnClickListener(null);
    viewNotify = null;
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewReply.setOnClickListener(null);
    viewReply = null;
    viewTheme.setOnClickListener(null);
    viewTheme = null;
    viewAccount.setOnClickListener(null);
    viewAccount = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;

    // Cleared last, which marks the binding as released for the check above.
    this.target = null;
  }
}

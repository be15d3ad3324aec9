/*
 * Connects NewUserTagActivity's layout views to its fields and routes clicks on four of them to
 * its single onViewClicked(View) handler. The constructor looks up each view in source by id,
 * casts it to the field's type and stores it in the target. It also keeps the clickable views in
 * private fields so that unbind can later detach their listeners. unbind clears the target's
 * fields, removes the four listeners and drops the target, so a second call throws. The recycler
 * view and the nickname EditText are bound without listeners.
 */
package com.dalrafen.daogrskitchen.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * Binds the views and click listeners of {@link NewUserTagActivity}.
 */
public class NewUserTagActivity_ViewBinding<T extends NewUserTagActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  private View viewTagStart;

  private View viewTagSkip;

  private View viewUserIcon;

  private View viewNicknameIcon;

  /**
   * Must run on the UI thread. ButterKnife's required lookups throw if an id is absent from
   * source, so the layout must contain all six views.
   */
  @UiThread
  public NewUserTagActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rvTag = Utils.findRequiredViewAsType(source, R.id.at_nut_rv_tag_recyclerview, "field 'rvTag'", RecyclerView.class);
    // Clickable views are looked up untyped first, so the same View can be cast into the field and
    // also kept for removing its listener later.
    view = Utils.findRequiredView(source, R.id.at_nut_bt_tag_start, "field 'atNutBtTagStart' and method 'onViewClicked'");
    target.atNutBtTagStart = Utils.castView(view, R.id.at_nut_bt_tag_start, "field 'atNutBtTagStart'", Button.class);
    viewTagStart = view;
    // All four listeners pass the clicked view to the same handler, so the view it receives is the
    // only thing that tells the clicks apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.at_nut_tv_tag_skip, "field 'atNutTvTagSkip' and method 'onViewClicked'");
    target.atNutTvTagSkip = Utils.castView(view, R.id.at_nut_tv_tag_skip, "field 'atNutTvTagSkip'", TextView.class);
    viewTagSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.at_nut_image_usericon, "field 'atNutImageUsericon' and method 'onViewClicked'");
    target.atNutImageUsericon = Utils.castView(view, R.id.at_nut_image_usericon, "field 'atNutImageUsericon'", RoundedImageView.class);
    viewUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.atNutEtYourNickname = Utils.findRequiredViewAsType(source, R.id.at_nut_et_your_nickname, "field 'atNutEtYourNickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.at_nut_img_your_nickname, "field 'atNutImgYourNickname' and method 'onViewClicked'");
    target.atNutImgYourNickname = Utils.castView(view, R.id.at_nut_img_your_nickname, "field 'atNutImgYourNickname'", ImageView.class);
    viewNicknameIcon = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvTag = null;
    target.atNutBtTagStart = null;
    target.atNutTvTagSkip = null;
    target.atNutImageUsericon = null;
    target.atNutEtYourNickname = null;
    target.atNutImgYourNickname = null;

    // Listeners are removed before the references are dropped, so later clicks on these views no
    // longer reach the target.
    viewTagStart.setOnClickListener(null);
    viewTagStart = null;
    viewTagSkip.setOnClickListener(null);
    viewTagSkip = null;
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewNicknameIcon.setOnClickListener(null);
    viewNicknameIcon = null;

    this.target = null;
  }
}

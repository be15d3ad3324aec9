/*
 * Looks up the fragment's three tab buttons, its radio group and its container in the inflated
 * view and assigns them to its fields. unbind sets those fields and the target reference to null,
 * and throws IllegalStateException if called a second time.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class CommunityFragment_ViewBinding<T extends CommunityFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommunityFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the message names the field.
    target.idRbMain = Utils.findRequiredViewAsType(source, R.id.id_rb_main, "field 'idRbMain'", RadioButton.class);
    target.idRbFind = Utils.findRequiredViewAsType(source, R.id.id_rb_find, "field 'idRbFind'", RadioButton.class);
    target.idRbCore = Utils.findRequiredViewAsType(source, R.id.id_rb_core, "field 'idRbCore'", RadioButton.class);
    target.idRgFindTab = Utils.findRequiredViewAsType(source, R.id.id_rg_find_tab, "field 'idRgFindTab'", RadioGroup.class);
    target.idCommunityContainer = Utils.findRequiredViewAsType(source, R.id.id_community_container, "field 'idCommunityContainer'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this guards against clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idRbMain = null;
    target.idRbFind = null;
    target.idRbCore = null;
    target.idRgFindTab = null;
    target.idCommunityContainer = null;

    this.target = null;
  }
}

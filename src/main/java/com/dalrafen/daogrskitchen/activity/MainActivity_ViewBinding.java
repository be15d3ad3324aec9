/*
 * Looks up MainActivity's tab radio buttons and group, top bar icons and labels, search field, top
 * layout and guide button from the source view, and assigns each one to its field. unbind sets
 * every one of those fields back to null and then clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of a different class throws at once. Each
   * quoted "field '...'" string is used only in that error message.
   */
  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The container is typed as a plain RelativeLayout here, while topLayout below uses
    // AutoRelativeLayout. A layout change must keep each view's class compatible with its field.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.id_main_activity_container, "field 'mainContainer'", RelativeLayout.class);
    target.idMainActivityRecipe = Utils.findRequiredViewAsType(source, R.id.id_main_activity_recipe, "field 'idMainActivityRecipe'", RadioButton.class);
    target.idMainActivityAcp = Utils.findRequiredViewAsType(source, R.id.id_main_activity_acp, "field 'idMainActivityAcp'", RadioButton.class);
    target.idMainActivityKitchen = Utils.findRequiredViewAsType(source, R.id.id_main_activity_kitchen, "field 'idMainActivityKitchen'", RadioButton.class);
    target.idMainActivityOwn = Utils.findRequiredViewAsType(source, R.id.id_main_activity_own, "field 'idMainActivityOwn'", RadioButton.class);
    target.idRgMainActivityGroup = Utils.findRequiredViewAsType(source, R.id.id_rg_main_activity_group, "field 'idRgMainActivityGroup'", RadioGroup.class);
    // From here on, the resource ids follow a device naming pattern (id_device_...) that differs
    // from the field names. Renaming a view means changing the id in both the layout and this
    // line.
    target.idMainActivityadd = Utils.findRequiredViewAsType(source, R.id.id_device_add, "field 'idMainActivityadd'", ImageView.class);
    target.idMainActivityaddtv = Utils.findRequiredViewAsType(source, R.id.id_device_addtv, "field 'idMainActivityaddtv'", TextView.class);
    target.idMainActivityscantop = Utils.findRequiredViewAsType(source, R.id.id_device_scan_top, "field 'idMainActivityscantop'", ImageView.class);
    target.idMainActivityscantv = Utils.findRequiredViewAsType(source, R.id.id_device_scantv, "field 'idMainActivityscantv'", TextView.class);
    target.idMainActivitymycollect = Utils.findRequiredViewAsType(source, R.id.id_device_mycollect, "field 'idMainActivitymycollect'", ImageView.class);
    target.idMainActivityfavoritytv = Utils.findRequiredViewAsType(source, R.id.id_device_favoritytv, "field 'idMainActivityfavoritytv'", TextView.class);
    // Bound by its id as an EditText. The field's name is taken as it stands.
    target.editTextsearchunfocus = Utils.findRequiredViewAsType(source, R.id.id_device_acp_search_unfocus, "field 'editTextsearchunfocus'", EditText.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.id_device_toplayout_new, "field 'topLayout'", AutoRelativeLayout.class);
    target.buttonGuide = Utils.findRequiredViewAsType(source, R.id.main_button_guide, "field 'buttonGuide'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing each field lets the views be released once the activity is destroyed. Any field
    // added to the constructor needs a matching null here.
    target.mainContainer = null;
    target.idMainActivityRecipe = null;
    target.idMainActivityAcp = null;
    target.idMainActivityKitchen = null;
    target.idMainActivityOwn = null;
    target.idRgMainActivityGroup = null;
    target.idMainActivityadd = null;
    target.idMainActivityaddtv = null;
    target.idMainActivityscantop = null;
    target.idMainActivityscantv = null;
    target.idMainActivitymycollect = null;
    target.idMainActivityfavoritytv = null;
    target.editTextsearchunfocus = null;
    target.topLayout = null;
    target.buttonGuide = null;

    this.target = null;
  }
}

/*
 * Copies views from the inflated layout into the fields of AddCookBookActivity, and later clears
 * them again. The constructor runs once for each binding. It looks up each id under source, checks
 * the view's class where the field has a concrete type, and stores the view on the activity.
 * unbind then nulls the same fields and drops target. target is the only state the two share, so
 * the calls must come in order: bind once, then unbind once, because a second unbind finds target
 * already null and throws.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

/**
 * Binds the 51 @BindView fields of AddCookBookActivity. No method carries @OnClick: onBtnClick is
 * wired by android:onClick in activity_add_cook_book, so nothing here sets a listener.
 */
public class AddCookBookActivity_ViewBinding<T extends AddCookBookActivity> implements Unbinder {
  /**
   * The constructor sets this and unbind nulls it at the end; unbind reads a null here as the sign
   * that the bindings were already cleared.
   */
  protected T target;

  /**
   * ButterKnife.bind(this) in BaseActivity.onCreate reaches this constructor after setContentView,
   * so every id below must already be in the view tree under source.
   */
  @UiThread
  public AddCookBookActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or has another type.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    // findRequiredView assigns a plain View with no class check, so this field and the others
    // bound that way below can be any widget type in the layout.
    target.header_tv_draft = Utils.findRequiredView(source, R.id.header_tv_draft, "field 'header_tv_draft'");
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.steps_listview = Utils.findRequiredViewAsType(source, R.id.steps_listview, "field 'steps_listview'", RecyclerView.class);
    target.add_cp_edittitle = Utils.findRequiredViewAsType(source, R.id.add_cp_edittitle, "field 'add_cp_edittitle'", EditText.class);
    target.add_cp_editfoodmaterial = Utils.findRequiredViewAsType(source, R.id.add_cp_editfoodmaterial, "field 'add_cp_editfoodmaterial'", EditText.class);
    // The id looked up and the field name differ here, and the quoted text is used only in the
    // exception message: a layout missing add_cb_commandlayoutmw_threemode_mode1 fails with a
    // message naming field 'mTVmwthreemode1'.
    target.mTVmwthreemode1 = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_threemode_mode1, "field 'mTVmwthreemode1'", TextView.class);
    target.mTVmwthreemode2 = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_threemode_mode2, "field 'mTVmwthreemode2'", TextView.class);
    target.mTVmwthreemode3 = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_threemode_mode3, "field 'mTVmwthreemode3'", TextView.class);
    target.mTVmwtwomode1 = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_twomode_mode1, "field 'mTVmwtwomode1'", TextView.class);
    target.mTVmwtwomode2 = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_twomode_mode2, "field 'mTVmwtwomode2'", TextView.class);
    // In both the three-mode and two-mode groups, slot 1 of the temperature row is bound as a
    // TextView (mTVtemperaturemwthree1, mTVtemperaturemwtwo1) while the later slots are EditText,
    // so changing a slot's widget type in the layout means changing the class argument on its line
    // here.
    target.mETtemperaturemwthree2 = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature_mwm_threemode_2, "field 'mETtemperaturemwthree2'", EditText.class);
    target.mETtemperaturemwthree3 = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature_mwm_threemode_3, "field 'mETtemperaturemwthree3'", EditText.class);
    target.mETtimemwmw = Utils.findRequiredViewAsType(source, R.id.add_cb_time_mwmw, "field 'mETtimemwmw'", EditText.class);
    target.mETtimemwthree1 = Utils.findRequiredViewAsType(source, R.id.add_cb_time_mwm_threemode_1, "field 'mETtimemwthree1'", EditText.class);
    target.mETtimemwthree2 = Utils.findRequiredViewAsType(source, R.id.add_cb_time_mwm_threemode_2, "field 'mETtimemwthree2'", EditText.class);
    target.mETtimemwthree3 = Utils.findRequiredViewAsType(source, R.id.add_cb_time_mwm_threemode_3, "field 'mETtimemwthree3'", EditText.class);
    target.mETtimemwtwo1 = Utils.findRequiredViewAsType(source, R.id.add_cb_time_mwm_twomode_1, "field 'mETtimemwtwo1'", EditText.class);
    target.mETtimemwtwo2 = Utils.findRequiredViewAsType(source, R.id.add_cb_time_mwm_twomode_2, "field 'mETtimemwtwo2'", EditText.class);
    target.mTVtemperaturemwmw = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature_mwmw, "field 'mTVtemperaturemwmw'", TextView.class);
    target.mTVtemperaturemwthree1 = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature_mwm_threemode_1, "field 'mTVtemperaturemwthree1'", TextView.class);
    target.mTVtemperaturemwtwo1 = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature_mwm_twomode_1, "field 'mTVtemperaturemwtwo1'", TextView.class);
    target.mETtemperaturemwtwo2 = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature_mwm_twomode_2, "field 'mETtemperaturemwtwo2'", EditText.class);
    // All four command containers (single, three-mode, two-mode and mwmw) are bound together, so
    // each must exist in the layout even while hidden.
    target.mCommandLayoutSingle = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutsingle, "field 'mCommandLayoutSingle'", LinearLayout.class);
    target.mCommandLayoutmwthreemode = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_threemode, "field 'mCommandLayoutmwthreemode'", LinearLayout.class);
    target.mCommandLayoutmwtwomode = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmw_twomode, "field 'mCommandLayoutmwtwomode'", LinearLayout.class);
    target.mCommandLayoutmwmw = Utils.findRequiredViewAsType(source, R.id.add_cb_commandlayoutmwmw, "field 'mCommandLayoutmwmw'", LinearLayout.class);
    target.tvNextStep = Utils.findRequiredViewAsType(source, R.id.add_cp_next_step_tv, "field 'tvNextStep'", TextView.class);
    target.add_cp_back = Utils.findRequiredView(source, R.id.add_cp_back, "field 'add_cp_back'");
    target.add_cp_deviceMode_modeonshow = Utils.findRequiredViewAsType(source, R.id.add_cp_deviceMode_modeonshow, "field 'add_cp_deviceMode_modeonshow'", TextView.class);
    target.add_cp_devicemode_layout = Utils.findRequiredView(source, R.id.add_cp_devicemode_layout, "field 'add_cp_devicemode_layout'");
    target.add_cp_devicetype_deviceonshow = Utils.findRequiredViewAsType(source, R.id.add_cp_devicetype_deviceonshow, "field 'add_cp_devicetype_deviceonshow'", TextView.class);
    target.add_cp_devicetype_layout = Utils.findRequiredView(source, R.id.add_cp_devicetype_layout, "field 'add_cp_devicetype_layout'");
    // The field says cp where the id says cb (add_cb_time, add_cb_temperature), and elsewhere too
    // fields and ids are named independently: renaming an id needs the R.id here changed, and
    // renaming a field needs the activity and unbind changed.
    target.add_cp_time = Utils.findRequiredViewAsType(source, R.id.add_cb_time, "field 'add_cp_time'", EditText.class);
    target.add_cp_temperature = Utils.findRequiredViewAsType(source, R.id.add_cb_temperature, "field 'add_cp_temperature'", EditText.class);
    target.add_cp_weight = Utils.findRequiredViewAsType(source, R.id.add_cp_weight, "field 'add_cp_weight'", EditText.class);
    target.add_cp_tips = Utils.findRequiredViewAsType(source, R.id.add_cp_tips, "field 'add_cp_tips'", EditText.class);
    target.layoutAcpBind = Utils.findRequiredViewAsType(source, R.id.add_cb_acp_bind_layout, "field 'layoutAcpBind'", LinearLayout.class);
    target.layoutAcpContent = Utils.findRequiredViewAsType(source, R.id.add_cb_acp_content_layout, "field 'layoutAcpContent'", LinearLayout.class);
    target.tvLinkAcp = Utils.findRequiredViewAsType(source, R.id.acp_tv_link, "field 'tvLinkAcp'", TextView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.add_cp_bottom_layout, "field 'layoutBottom'", LinearLayout.class);
    target.add_cookbook_acp_add = Utils.findRequiredView(source, R.id.add_cookbook_acp_add, "field 'add_cookbook_acp_add'");
    target.add_cookbook_btn_draft = Utils.findRequiredView(source, R.id.add_cookbook_btn_draft, "field 'add_cookbook_btn_draft'");
    target.add_cookbook_btn_public = Utils.findRequiredView(source, R.id.add_cookbook_btn_public, "field 'add_cookbook_btn_public'");
    target.multiple_add_step = Utils.findRequiredView(source, R.id.multiple_add_step, "field 'multiple_add_step'");
    target.add_step = Utils.findRequiredView(source, R.id.add_step, "field 'add_step'");
    // The three RecyclerViews (steps, ingredients, timeline) are bound only as views; nothing here
    // sets an adapter or a layout manager.
    target.ingredients_listview = Utils.findRequiredViewAsType(source, R.id.ingredients_listview, "field 'ingredients_listview'", RecyclerView.class);
    target.add_ingredients = Utils.findRequiredView(source, R.id.add_ingredients, "field 'add_ingredients'");
    target.cp_rv_timeline = Utils.findRequiredViewAsType(source, R.id.cp_rv_timeline, "field 'cp_rv_timeline'", RecyclerView.class);
    target.add_cookbook_cover = Utils.findRequiredViewAsType(source, R.id.add_cookbook_cover, "field 'add_cookbook_cover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // BaseActivity.onDestroy calls unbind once for each activity; a second call on the same
    // binding reaches this throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here so the activity no longer holds the
    // destroyed view tree; a field added to the constructor but not to this list keeps its view
    // reachable after onDestroy.
    target.name = null;
    target.header_tv_draft = null;
    target.et_desc = null;
    target.scrollView = null;
    target.steps_listview = null;
    target.add_cp_edittitle = null;
    target.add_cp_editfoodmaterial = null;
    target.mTVmwthreemode1 = null;
    target.mTVmwthreemode2 = null;
    target.mTVmwthreemode3 = null;
    target.mTVmwtwomode1 = null;
    target.mTVmwtwomode2 = null;
    target.mETtemperaturemwthree2 = null;
    target.mETtemperaturemwthree3 = null;
    target.mETtimemwmw = null;
    target.mETtimemwthree1 = null;
    target.mETtimemwthree2 = null;
    target.mETtimemwthree3 = null;
    target.mETtimemwtwo1 = null;
    target.mETtimemwtwo2 = null;
    target.mTVtemperaturemwmw = null;
    target.mTVtemperaturemwthree1 = null;
    target.mTVtemperaturemwtwo1 = null;
    target.mETtemperaturemwtwo2 = null;
    target.mCommandLayoutSingle = null;
    target.mCommandLayoutmwthreemode = null;
    target.mCommandLayoutmwtwomode = null;
    target.mCommandLayoutmwmw = null;
    target.tvNextStep = null;
    target.add_cp_back = null;
    target.add_cp_deviceMode_modeonshow = null;
    target.add_cp_devicemode_layout = null;
    target.add_cp_devicetype_deviceonshow = null;
    target.add_cp_devicetype_layout = null;
    target.add_cp_time = null;
    target.add_cp_temperature = null;
    target.add_cp_weight = null;
    target.add_cp_tips = null;
    target.layoutAcpBind = null;
    target.layoutAcpContent = null;
    target.tvLinkAcp = null;
    target.layoutBottom = null;
    target.add_cookbook_acp_add = null;
    target.add_cookbook_btn_draft = null;
    target.add_cookbook_btn_public = null;
    target.multiple_add_step = null;
    target.add_step = null;
    target.ingredients_listview = null;
    target.add_ingredients = null;
    target.cp_rv_timeline = null;
    target.add_cookbook_cover = null;

    // Cleared last, after the fields, so that the null check above marks the binding as spent.
    this.target = null;
  }
}

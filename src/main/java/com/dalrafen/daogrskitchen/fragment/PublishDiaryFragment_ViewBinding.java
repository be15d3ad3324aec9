/*
 * Binds the fragment's view fields to views found in the layout by id and routes clicks on the two
 * clickable text views to onViewClick. The constructor looks up each required view in the source
 * view and casts it to the field's type. unbind clears those fields and both listeners, and may
 * run only once per binding.
 */
package com.dalrafen.daogrskitchen.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class PublishDiaryFragment_ViewBinding<T extends PublishDiaryFragment> implements Unbinder {
  /**
   * Fragment whose fields are filled; it is set to null at the end of unbind, which is how a
   * second unbind is detected.
   */
  protected T target;

  /**
   * Kept so that unbind can detach this view's click listener.
   */
  private View view2131690489;

  /**
   * Kept so that unbind can detach this view's click listener.
   */
  private View view2131690492;

  @UiThread
  public PublishDiaryFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description, naming both the field and the method, if the
    // id is absent from the source view.
    view = Utils.findRequiredView(source, R.id.id_tv_capture_activity_connect, "field 'idImgCaptureActivityConnect' and method 'onViewClick'");
    target.idImgCaptureActivityConnect = Utils.castView(view, R.id.id_tv_capture_activity_connect, "field 'idImgCaptureActivityConnect'", TextView.class);
    view2131690489 = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after another and otherwise
    // hands the clicked view to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.idGvCaptureActivityPictures = Utils.findRequiredViewAsType(source, R.id.id_gv_capture_activity_pictures, "field 'idGvCaptureActivityPictures'", GridView.class);
    target.listViewTopic = Utils.findRequiredViewAsType(source, R.id.id_lv_capture_activity_topics, "field 'listViewTopic'", ListView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.id_et_capture_activity_content, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_id_tv_recipe_link, "field 'idIdTvRecipeLink' and method 'onViewClick'");
    target.idIdTvRecipeLink = Utils.castView(view, R.id.id_id_tv_recipe_link, "field 'idIdTvRecipeLink'", TextView.class);
    view2131690492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    target.cbIsselected_Link_recipe = Utils.findRequiredViewAsType(source, R.id.id_cb_link_recipe, "field 'cbIsselected_Link_recipe'", CheckBox.class);
    target.idLlRecipeLink = Utils.findRequiredViewAsType(source, R.id.id_ll_recipe_link, "field 'idLlRecipeLink'", LinearLayout.class);
    target.idLlKitchenDiary = Utils.findRequiredViewAsType(source, R.id.id_ll_kitchen_Diary, "field 'idLlKitchenDiary'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one ends by nulling target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idImgCaptureActivityConnect = null;
    target.idGvCaptureActivityPictures = null;
    target.listViewTopic = null;
    target.editText = null;
    target.idIdTvRecipeLink = null;
    target.cbIsselected_Link_recipe = null;
    target.idLlRecipeLink = null;
    target.idLlKitchenDiary = null;

    // Removing the listeners drops their references to the fragment along with the views.
    view2131690489.setOnClickListener(null);
    view2131690489 = null;
    view2131690492.setOnClickListener(null);
    view2131690492 = null;

    this.target = null;
  }
}

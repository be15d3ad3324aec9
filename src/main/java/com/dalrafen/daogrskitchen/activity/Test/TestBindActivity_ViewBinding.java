/*
 * Binds an activity's views from a source view tree into its fields and sends clicks on the bind
 * button to the activity's onViewClicked. unbind reverses all of this, and it works only once:
 * after the first call target is null and a second call throws.
 */
package com.dalrafen.daogrskitchen.activity.Test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class TestBindActivity_ViewBinding<T extends TestBindActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener even after the activity's own field has been set
   * to null.
   */
  private View testBindView;

  @UiThread
  public TestBindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source or the view is of another type,
    // so a mismatched layout fails here at bind time.
    target.testEmail = Utils.findRequiredViewAsType(source, R.id.test_email, "field 'testEmail'", EditText.class);
    // Fetched as a plain View first, so one reference serves both the cast field and the listener.
    view = Utils.findRequiredView(source, R.id.test_bind, "field 'testBind' and method 'onViewClicked'");
    target.testBind = Utils.castView(view, R.id.test_bind, "field 'testBind'", Button.class);
    testBindView = view;
    // The debouncing listener ignores clicks that follow one another quickly, so onViewClicked
    // does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.testBindemialTextview = Utils.findRequiredViewAsType(source, R.id.test_bindemial_textview, "field 'testBindemialTextview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.testEmail = null;
    target.testBind = null;
    target.imageView = null;
    target.testBindemialTextview = null;

    // Removing the listener drops the anonymous class's reference to target, which would otherwise
    // stay reachable through the view.
    testBindView.setOnClickListener(null);
    testBindView = null;

    this.target = null;
  }
}

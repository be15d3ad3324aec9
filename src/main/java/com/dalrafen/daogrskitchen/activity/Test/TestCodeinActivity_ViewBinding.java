/*
 * Looks up a check-code input, a check button, an image and two text views in the source tree and
 * stores them in the activity's fields. It routes button clicks to the activity's onViewClicked.
 * unbind sets those fields and the listener to null, and calling it a second time throws because
 * target has already been cleared.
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

public class TestCodeinActivity_ViewBinding<T extends TestCodeinActivity> implements Unbinder {
  protected T target;

  /**
   * Held separately because unbind must still reach the button after target.testCheck has been set
   * to null.
   */
  private View testCheckView;

  @UiThread
  public TestCodeinActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout error surfaces here instead of as a later null or cast failure.
    target.testCheckcode = Utils.findRequiredViewAsType(source, R.id.test_checkcode, "field 'testCheckcode'", EditText.class);
    // The button is found untyped once, and that reference is used both for the Button field and
    // for attaching the listener.
    view = Utils.findRequiredView(source, R.id.test_check, "field 'testCheck' and method 'onViewClicked'");
    target.testCheck = Utils.castView(view, R.id.test_check, "field 'testCheck'", Button.class);
    testCheckView = view;
    // Debouncing drops rapid repeat clicks, so a quick double tap on the check button triggers
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.imageView2, "field 'imageView2'", ImageView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the final line clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.testCheckcode = null;
    target.testCheck = null;
    target.imageView2 = null;
    target.textView3 = null;
    target.textView4 = null;

    // Detaching the listener breaks the link from the button back to the activity held by the
    // anonymous listener.
    testCheckView.setOnClickListener(null);
    testCheckView = null;

    this.target = null;
  }
}

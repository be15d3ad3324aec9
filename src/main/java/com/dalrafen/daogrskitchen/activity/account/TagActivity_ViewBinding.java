/*
 * Connects a TagActivity to the views inside a given root view and later takes that connection
 * apart. The constructor looks up each required view by id and stores it in the activity's field.
 * For thirteen image views it also attaches a debounced click listener that forwards to the
 * activity's single onViewClicked method. Those thirteen views are kept in private fields here
 * because unbind needs them to remove the listeners after it has nulled the activity's own fields.
 * The constructor must run before unbind, and unbind may run only once; a second call throws.
 */
package com.dalrafen.daogrskitchen.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

/**
 * The type parameter lets the same binding serve TagActivity or a subclass, with target typed as
 * that subclass.
 */
public class TagActivity_ViewBinding<T extends TagActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Private reference to the back view, kept so its click listener can be removed in unbind even
   * though the activity's tagBack field is nulled first.
   */
  private View tagBackView;

  /**
   * The remaining View fields follow the same pattern, one for each clickable image view, twelve
   * in all from tagImageView through tagImageView11.
   */
  private View tagImageViewView;

  private View tagImageView1View;

  private View tagImageView2View;

  private View tagImageView3View;

  private View tagImageView4View;

  private View tagImageView5View;

  private View tagImageView6View;

  private View tagImageView7View;

  private View tagImageView8View;

  private View tagImageView9View;

  private View tagImageView10View;

  private View tagImageView11View;

  /**
   * Must be called on the main thread; source is the root view that has to contain every id looked
   * up below.
   */
  @UiThread
  public TagActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source; the text names the field and
    // method so the error message points at what could not be bound.
    view = Utils.findRequiredView(source, R.id.tag_back, "field 'tagBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before assigning it, so a view of
    // another type makes the binding fail here rather than later inside the activity.
    target.tagBack = Utils.castView(view, R.id.tag_back, "field 'tagBack'", ImageView.class);
    tagBackView = view;
    // The debounced listener drops clicks that arrive in quick succession, so a double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every clickable view routes to this same method and passes itself, so the activity has
        // to tell the views apart by the clicked view, for example by its id.
        target.onViewClicked(clicked);
      }
    });
    // Each following block repeats the same four steps for one image view: find the required view,
    // cast and assign it to the activity, keep it here for unbind, and attach a debounced
    // listener.
    view = Utils.findRequiredView(source, R.id.tag_imageView, "field 'tagImageView' and method 'onViewClicked'");
    target.tagImageView = Utils.castView(view, R.id.tag_imageView, "field 'tagImageView'", ImageView.class);
    tagImageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView1, "field 'tagImageView1' and method 'onViewClicked'");
    target.tagImageView1 = Utils.castView(view, R.id.tag_imageView1, "field 'tagImageView1'", ImageView.class);
    tagImageView1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView2, "field 'tagImageView2' and method 'onViewClicked'");
    target.tagImageView2 = Utils.castView(view, R.id.tag_imageView2, "field 'tagImageView2'", ImageView.class);
    tagImageView2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView3, "field 'tagImageView3' and method 'onViewClicked'");
    target.tagImageView3 = Utils.castView(view, R.id.tag_imageView3, "field 'tagImageView3'", ImageView.class);
    tagImageView3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView4, "field 'tagImageView4' and method 'onViewClicked'");
    target.tagImageView4 = Utils.castView(view, R.id.tag_imageView4, "field 'tagImageView4'", ImageView.class);
    tagImageView4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView5, "field 'tagImageView5' and method 'onViewClicked'");
    target.tagImageView5 = Utils.castView(view, R.id.tag_imageView5, "field 'tagImageView5'", ImageView.class);
    tagImageView5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView6, "field 'tagImageView6' and method 'onViewClicked'");
    target.tagImageView6 = Utils.castView(view, R.id.tag_imageView6, "field 'tagImageView6'", ImageView.class);
    tagImageView6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView7, "field 'tagImageView7' and method 'onViewClicked'");
    target.tagImageView7 = Utils.castView(view, R.id.tag_imageView7, "field 'tagImageView7'", ImageView.class);
    tagImageView7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView8, "field 'tagImageView8' and method 'onViewClicked'");
    target.tagImageView8 = Utils.castView(view, R.id.tag_imageView8, "field 'tagImageView8'", ImageView.class);
    tagImageView8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView9, "field 'tagImageView9' and method 'onViewClicked'");
    target.tagImageView9 = Utils.castView(view, R.id.tag_imageView9, "field 'tagImageView9'", ImageView.class);
    tagImageView9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_imageView10, "field 'tagImageView10' and method 'onViewClicked'");
    target.tagImageView10 = Utils.castView(view, R.id.tag_imageView10, "field 'tagImageView10'", ImageView.class);
    tagImageView10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This is the last clickable view; after it, the remaining views are bound without listeners.
    view = Utils.findRequiredView(source, R.id.tag_imageView11, "field 'tagImageView11' and method 'onViewClicked'");
    target.tagImageView11 = Utils.castView(view, R.id.tag_imageView11, "field 'tagImageView11'", ImageView.class);
    tagImageView11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call; these three views get
    // no click handling, so they need no private reference here.
    target.tagTextViewTop = Utils.findRequiredViewAsType(source, R.id.tag_textView_top, "field 'tagTextViewTop'", TextView.class);
    target.tagTextViewBottom = Utils.findRequiredViewAsType(source, R.id.tag_textView_bottom, "field 'tagTextViewBottom'", TextView.class);
    // tagButton is bound as a Button, but no listener is attached here, so any click handling for
    // it must be set up by the activity.
    target.tagButton = Utils.findRequiredViewAsType(source, R.id.tag_button, "field 'tagButton'", Button.class);
  }

  /**
   * Clears every reference the constructor set up so the views and the activity can be released;
   * an override must call this version, as the annotation requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Reading target into a local first lets the method keep using it after the field is nulled; a
    // null field means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the remaining steps, so even if a later step throws, a second
    // call still reports the bindings as cleared.
    this.target = null;

    // All sixteen view fields of the activity are nulled: the back view, twelve image views, two
    // text views and the button.
    target.tagBack = null;
    target.tagImageView = null;
    target.tagImageView1 = null;
    target.tagImageView2 = null;
    target.tagImageView3 = null;
    target.tagImageView4 = null;
    target.tagImageView5 = null;
    target.tagImageView6 = null;
    target.tagImageView7 = null;
    target.tagImageView8 = null;
    target.tagImageView9 = null;
    target.tagImageView10 = null;
    target.tagImageView11 = null;
    target.tagTextViewTop = null;
    target.tagTextViewBottom = null;
    target.tagButton = null;

    // Listeners are removed through the private references because the activity's fields are
    // already null at this point; each anonymous listener holds the activity, so leaving it
    // attached would keep the activity reachable from its views.
    tagBackView.setOnClickListener(null);
    tagBackView = null;
    tagImageViewView.setOnClickListener(null);
    tagImageViewView = null;
    tagImageView1View.setOnClickListener(null);
    tagImageView1View = null;
    tagImageView2View.setOnClickListener(null);
    tagImageView2View = null;
    tagImageView3View.setOnClickListener(null);
    tagImageView3View = null;
    tagImageView4View.setOnClickListener(null);
    tagImageView4View = null;
    tagImageView5View.setOnClickListener(null);
    tagImageView5View = null;
    tagImageView6View.setOnClickListener(null);
    tagImageView6View = null;
    tagImageView7View.setOnClickListener(null);
    tagImageView7View = null;
    tagImageView8View.setOnClickListener(null);
    tagImageView8View = null;
    tagImageView9View.setOnClickListener(null);
    tagImageView9View = null;
    tagImageView10View.setOnClickListener(null);
    tagImageView10View = null;
    tagImageView11View.setOnClickListener(null);
    // After this line the binding holds no views and no activity.
    tagImageView11View = null;
  }
}

/*
 * Fills the five view fields of a TimelineAdapter.TimeLineVH from its item view, and clears them
 * again in unbind. The constructor looks up each id under source with findRequiredViewAsType and
 * stores the result on target. That lookup fails when an id is missing or the view has another
 * type. unbind nulls the same five fields and then target, so a second call finds target null and
 * throws IllegalStateException. No click listeners are set here, so unbind has none to remove.
 */
package com.dalrafen.daogrskitchen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalrafen.daogrskitchen.R;

public class AddCookBookActivity$TimelineAdapter$TimeLineVH_ViewBinding<T extends AddCookBookActivity.TimelineAdapter.TimeLineVH>
		implements Unbinder {
	protected T target;

	@UiThread
	public AddCookBookActivity$TimelineAdapter$TimeLineVH_ViewBinding(T target, View source) {
		this.target = target;

		target.acp_timeline_item_number = Utils.findRequiredViewAsType(source, R.id.acp_timeline_item_number, "field 'acp_timeline_item_number'", TextView.class);
		target.acp_timeline_item_timepick = Utils.findRequiredViewAsType(source, R.id.acp_timeline_item_timepick, "field 'acp_timeline_item_timepick'", TextView.class);
		target.acp_timeline_item_imagepick = Utils.findRequiredViewAsType(source, R.id.acp_timeline_item_imagepick, "field 'acp_timeline_item_imagepick'", ImageView.class);
		target.acp_timeline_item_edittext = Utils.findRequiredViewAsType(source, R.id.acp_timeline_item_edittext, "field 'acp_timeline_item_edittext'", EditText.class);
		target.acp_timeline_item_delete = Utils.findRequiredViewAsType(source, R.id.acp_timeline_item_delete, "field 'acp_timeline_item_delete'", ImageView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.acp_timeline_item_number = null;
		target.acp_timeline_item_timepick = null;
		target.acp_timeline_item_imagepick = null;
		target.acp_timeline_item_edittext = null;
		target.acp_timeline_item_delete = null;

		this.target = null;
	}
}

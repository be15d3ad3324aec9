/*
 * Subclasses TimelineAdapter.TimeLineVH for a view. timelineadapter.super(view) supplies the
 * enclosing adapter that the inner class needs, and outerAdapter also keeps it.
 */
package com.dalrafen.daogrskitchen.activity;

import android.view.View;

class AddCookBookActivity$TimelineAdapter$1 extends AddCookBookActivity.TimelineAdapter
.TimeLineVH {
	final AddCookBookActivity.TimelineAdapter outerAdapter;

	AddCookBookActivity$TimelineAdapter$1(AddCookBookActivity.TimelineAdapter timelineadapter, View view) {
		timelineadapter.super(view);
		outerAdapter = timelineadapter;
	}
}

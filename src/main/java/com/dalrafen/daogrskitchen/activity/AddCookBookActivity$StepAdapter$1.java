/*
 * Subclasses StepAdapter.StepVH for a view. stepadapter.super(view) supplies the enclosing adapter
 * that the inner class needs, and outerAdapter also keeps it.
 */
package com.dalrafen.daogrskitchen.activity;

import android.view.View;

class AddCookBookActivity$StepAdapter$1 extends AddCookBookActivity.StepAdapter
.StepVH {
	final AddCookBookActivity.StepAdapter outerAdapter;

	AddCookBookActivity$StepAdapter$1(AddCookBookActivity.StepAdapter stepadapter, View view) {
		stepadapter.super(view);
		outerAdapter = stepadapter;
	}
}

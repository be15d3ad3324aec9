/*
 * Subclasses IngredientAdapter.IngredientVH for a view. ingredientadapter.super(view) supplies the
 * enclosing adapter that the inner class needs, and outerAdapter keeps the same adapter.
 */
package com.dalrafen.daogrskitchen.activity;

import android.view.View;

class AddCookBookActivity$IngredientAdapter$1 extends AddCookBookActivity.IngredientAdapter
.IngredientVH {
	final AddCookBookActivity.IngredientAdapter outerAdapter;

	AddCookBookActivity$IngredientAdapter$1(AddCookBookActivity.IngredientAdapter ingredientadapter, View view) {
		ingredientadapter.super(view);
		outerAdapter = ingredientadapter;
	}
}

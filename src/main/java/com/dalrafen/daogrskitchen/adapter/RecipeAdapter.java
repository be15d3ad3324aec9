/*
 * RecyclerView adapter that lists recipes with a title, an image and a checkbox, allowing at most
 * one selection. selectedPosition holds the chosen row, or -1 for none. Clicking a checkbox either
 * moves the selection to that row or clears it when the row was already selected, then redraws
 * every row so only that row is checked. Callers read the choice through getSelectedPosition.
 */
package com.dalrafen.daogrskitchen.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.bean.RecipeResponse;
import com.dalrafen.daogrskitchen.utils.ImageLoader;

import java.util.List;

public class RecipeAdapter extends RecyclerView.Adapter<RecipeAdapter.RecipeViewHolder> {

    private List<RecipeResponse.Recipe> recipes;
    private int selectedPosition = -1;

    public RecipeAdapter(List<RecipeResponse.Recipe> recipes) {
        this.recipes = recipes;
    }

    @NonNull
    @Override
    public RecipeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecipeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecipeViewHolder recipeViewHolder, final int position) {
        Log.d("RecipeAdapter", "onBindViewHolder: " + position + "," + selectedPosition);
        // Binding is skipped for positions outside the list, which leaves such a holder showing
        // whatever it showed before.
        if (position >= 0 && position < recipes.size()) {
            recipeViewHolder.setName(recipes.get(position).getTitle());
            recipeViewHolder.loadImage(recipes.get(position).getImg_url());
            // Checked state is set before the click listener is attached; setChecked does not fire
            // OnClickListener, so binding never changes the selection.
            recipeViewHolder.setChecked(selectedPosition == position);
            recipeViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with 2 selected, clicking 2 sets -1 and clicking 4 sets 4.
                    if (selectedPosition != position) {
                        selectedPosition = position;
                    } else {
                        selectedPosition = -1;
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter shows no rows.
        return recipes != null ? recipes.size() : 0;
    }

    static class RecipeViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView imageView;
        private CheckBox checkBox;

        public RecipeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_recipe_name);
            imageView = itemView.findViewById(R.id.iv_item_recipe);
            checkBox = itemView.findViewById(R.id.rb_recipe_radio);
        }

        private void setName(String name) {
            nameView.setText(name);
        }

        public void loadImage(String url) {
            ImageLoader.loadImage(imageView, url);
        }

        private void setChecked(boolean checked) {
            checkBox.setChecked(checked);
        }
    }

}

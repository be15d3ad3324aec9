/*
 * Shows a list of TagItem values as rows, each with a background image, a name and an overlay
 * image that marks the item as checked. Each bind loads the image with Picasso or shows a
 * placeholder, sets the name, and shows the overlay according to the item's checked flag. Tapping
 * the background sets the flag and shows the overlay; tapping the overlay clears the flag and
 * hides it. The checked state is stored in the list passed in, so the code that supplied the list
 * can read the selection from the same items.
 */
package com.dalrafen.daogrskitchen.activity.account;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TagRvAdapter extends RecyclerView.Adapter {

    private static final String TAG = "TagRvAdapter";
    Context context;
    List<TagItem> items;


    /**
     * The list is kept by reference, not copied, and is read as TagItem elements, so an element of
     * another type fails with a ClassCastException when it is bound.
     */
    public TagRvAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Every row uses the same layout, and viewType is not consulted.
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_tag_layout, null);
        return new TagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // A null or empty URL skips the load, cancels any pending load and shows the placeholder.
        if (!TextUtils.isEmpty(items.get(position).getImageUrl())) {
            Picasso.with(context).load(items.get(position).getImageUrl()).into(((TagViewHolder) holder).backgroundImage);
        } else {
            Picasso.with(context).cancelRequest(((TagViewHolder) holder).backgroundImage);
            ((TagViewHolder) holder).backgroundImage.setImageResource(R.drawable.account_tag_placeholder);
        }
        // A null or empty name still sets empty text, and the overlay visibility is set on every
        // bind, so a recycled row never keeps the previous item's name or check mark.
        if (!TextUtils.isEmpty(items.get(position).getName())) {

            ((TagViewHolder) holder).nameText.setText(items.get(position).getName());
        } else {
            ((TagViewHolder) holder).nameText.setText("");
        }
        ((TagViewHolder) holder).foreImage.setVisibility(items.get(position).isChecked() ? View.VISIBLE : View.GONE);

        ((TagViewHolder) holder).backgroundImage.setOnClickListener(new View.OnClickListener() {
            // The listener captures the position from bind time, writes the checked flag to that
            // list entry, and shows the overlay at once without a rebind.
            @Override
            public void onClick(View v) {
                ((TagViewHolder) holder).foreImage.setVisibility(View.VISIBLE);
                items.get(position).setChecked(true);
                Log.d(TAG, "TagAdapter: checked");
            }
        });

        ((TagViewHolder) holder).foreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TagViewHolder) holder).foreImage.setVisibility(View.GONE);
                // Clearing the flag mirrors the handler above, so the next bind of this position
                // keeps the overlay hidden.
                items.get(position).setChecked(false);

                Log.d(TAG, "TagAdapter: unChecked");

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly, so the list must not be null.
        return items.size();
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class TagViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView backgroundImage;
        ImageView foreImage;
        TextView nameText;

        public TagViewHolder(View itemView) {
            super(itemView);

            // The casts require the row layout to use these view types for these ids; a missing id
            // leaves the field null.
            backgroundImage = (RoundedImageView) itemView.findViewById(R.id.item_tag_background_image);
            foreImage = (ImageView) itemView.findViewById(R.id.item_tag_fore_image);
            nameText = (TextView) itemView.findViewById(R.id.item_tag_name);
        }


    }
}

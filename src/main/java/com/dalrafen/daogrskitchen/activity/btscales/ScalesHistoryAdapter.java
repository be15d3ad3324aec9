/*
 * Shows ScalesHistoryItem entries in a RecyclerView, one row per item with weight, food and time
 * text. It stores the list reference it is given, so the item count and the row text follow later
 * changes to that list once the adapter is notified.
 */
package com.dalrafen.daogrskitchen.activity.btscales;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;

import java.util.List;

/**
 * Raw adapter type: creation and binding go through the typed helpers. The cast in
 * onBindViewHolder holds because createHistoryViewHolder builds a HistoryViewHolder for any
 * viewType.
 */
public class ScalesHistoryAdapter extends RecyclerView.Adapter {
    Context context;
    List<ScalesHistoryItem> historyItems;

    public ScalesHistoryAdapter(Context context, List<ScalesHistoryItem> historyItems) {
        this.context = context;
        this.historyItems = historyItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHistoryViewHolder(parent,viewType);
    }

    @NonNull
    public HistoryViewHolder createHistoryViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // Passing parent with false takes layout params from the RecyclerView without attaching
        // the row; RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bt_scales_history_rv, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHistoryViewHolder((HistoryViewHolder) holder,position);
    }

    public void bindHistoryViewHolder(@NonNull final HistoryViewHolder holder, int position) {
        // position must be between 0 and size-1 of the current list, so the list must not shrink
        // without notifying the adapter.
        holder.weightView.setText(historyItems.get(position).getWeight());
        holder.foodView.setText(historyItems.get(position).getFood());
        holder.timeView.setText(historyItems.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView weightView;
        TextView foodView;
        TextView timeView;

        /**
         * The three text views are looked up once per holder and reused each time the holder is
         * rebound.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            weightView = itemView.findViewById(R.id.item_bt_scales_history_weight);
            foodView = itemView.findViewById(R.id.item_bt_scales_history_food);
            timeView = itemView.findViewById(R.id.item_bt_scales_history_time);
        }
    }
}

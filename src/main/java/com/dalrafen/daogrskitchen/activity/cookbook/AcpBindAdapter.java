/*
 * A RecyclerView adapter that lists items with name, mode, temperature, time and a checkbox, and
 * lets the user pick a row by tapping it. A tap on a new, unchecked row sets that item's isChecked
 * flag, reports the position to the listener, clears the flag of the previously picked item and
 * refreshes the whole list. The checked state lives in each AcpBindItem and is read back on every
 * bind, while selectedPosition remembers the last tapped row.
 */
package com.dalrafen.daogrskitchen.activity.cookbook;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;

import java.util.List;

public class AcpBindAdapter extends RecyclerView.Adapter<AcpBindAdapter.AcpBindViewHolder> {

    Context context;
    List<AcpBindItem> items;
    /**
     * -1 means no row has been picked yet; the click handler checks for it before clearing the old
     * item's flag.
     */
    int selectedPosition = -1;
    OnPositionPickListener listener;


    public AcpBindAdapter(Context context, List<AcpBindItem> items, OnPositionPickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public AcpBindViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_at_addcb_bindacp_layout, parent, false);
        return new AcpBindViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AcpBindViewHolder holder, final int position) {
        holder.nameText.setText(items.get(position).getName());
        holder.modeText.setText(items.get(position).getMode());
        holder.temperatureText.setText(items.get(position).getTemperature());
        holder.timeText.setText(items.get(position).getTime());

        // Recycled holders keep the last row's checkbox state, so it is restored from the model on
        // every bind.
        holder.checkBox.setChecked(items.get(position).isChecked);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the row that is already selected does nothing. Example: with row 2
                // picked, tapping row 0 checks item 0, reports 0, unchecks item 2 and refreshes.
                if(position != selectedPosition){
                    if(!holder.checkBox.isChecked()){

                        items.get(position).setChecked(true);
                        holder.checkBox.setChecked(true);
                        listener.pickPosition(position);

                        if(selectedPosition != -1){
                            items.get(selectedPosition).setChecked(false);
                        }

                        // Only item 2's model changed in that example, so the full refresh is what
                        // redraws its checkbox as unchecked.
                        notifyDataSetChanged();
                    }
                    // This is updated even when the row's checkbox was already checked, in which
                    // case no pick is reported.
                    selectedPosition = position;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AcpBindViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView modeText;
        TextView temperatureText;
        TextView timeText;
        CheckBox checkBox;

        public AcpBindViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.item_bindacp_name);
            modeText = itemView.findViewById(R.id.item_bindacp_mdoe);
            temperatureText = itemView.findViewById(R.id.item_bindacp_temperature);
            timeText = itemView.findViewById(R.id.item_bindacp_time);
            checkBox = itemView.findViewById(R.id.item_bindacp_checkbox);
        }

    }

    /**
     * The host implements this to learn which adapter position was picked.
     */
    interface OnPositionPickListener{
        public void pickPosition(int position);
    }

}

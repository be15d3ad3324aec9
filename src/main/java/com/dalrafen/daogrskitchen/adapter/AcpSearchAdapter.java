/*
 * RecyclerView adapter that lists AcpSearchData entries. Each row shows the entry name and a
 * summary built from the entry's first command: the device name, a mode name, the set temperature
 * and the set time in minutes. Tapping a row in an AcpSearchActivity serialises the entry to JSON,
 * returns it with RESULT_OK and finishes that activity. setData swaps in a new result set and
 * redraws every row.
 */
package com.dalrafen.daogrskitchen.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.activity.addacp.AcpSearchActivity;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.AcpSearchData;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.AdaptAcpData;
import com.dalrafen.daogrskitchen.bean.acpsearchdata.Command;
import com.google.gson.GsonBuilder;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

public class AcpSearchAdapter extends RecyclerView.Adapter<AcpSearchAdapter.AcpViewHolder> {

    AcpSearchData data;//获取acp数据

    public AcpSearchAdapter(AcpSearchData data){
        this.data = data;
    }

    @NonNull
    @Override
    public AcpSearchAdapter.AcpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.acpsearch_itemlayout,parent,false);
        return new AcpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AcpViewHolder holder, final int position) {
        // Every row reads its entry by adapter position, so getData() must hold at least
        // getItemCount() elements.
        holder.nameView.setText(data.getData().get(position).getName());

        // Only command index 0 is used, so each entry needs a non-empty command list or binding
        // throws IndexOutOfBoundsException; the model number is turned into a string so it can be
        // matched against "1" to "8".
        String modelstring = String.valueOf(data.getData().get(position).getCommand().get(0).getModel());
        String deviceName = data.getData().get(position).getDevice_name();
        String modename = "";

        // A switch on a String throws NullPointerException when the device name is null, so
        // entries must carry a device name.
        switch (deviceName) {
            case "\u70e4\u7bb1": // 烤箱
                // Model codes 1 to 8 each map to their own mode name; any other code leaves
                // modename empty, and the row still shows the other fields.
                switch (modelstring) {
                    case "1": // 快热
                        modename = "\u5feb\u70ed";
                        break;
                    case "2": // 风焙烤
                        modename = "\u98ce\u7119\u70e4";
                        break;
                    case "3": // 焙烤
                        modename = "\u7119\u70e4";
                        break;
                    case "4": // 底加热
                        modename = "\u5e95\u52a0\u70ed";
                        break;
                    case "5": // 风扇烤
                        modename = "\u98ce\u6247\u70e4";
                        break;
                    case "6": // 烧烤
                        modename = "\u70e7\u70e4";
                        break;
                    case "7": // 强烧烤
                        modename = "\u5f3a\u70e7\u70e4";
                        break;
                    case "8": // 增强烧烤
                        modename = "\u589e\u5f3a\u70e7\u70e4";
                        break;
                    default:
                        break;
                }
                break;
            // Both of these device names get the same fixed mode name, whatever the model code is.
            case "\u84b8\u70e4\u7bb1": // 蒸烤箱
            case "\u84b8\u7bb1": // 蒸箱
                modename = "\u666e\u901a\u84b8"; // 普通蒸
                break;
            default:
                break;
        }

        // The set time is divided by 60 before the min suffix, so a stored 1800 reads as 30.
        String info = deviceName + "     "
                + modename + "     "
                + data.getData().get(position).getCommand().get(0).getSetTemp() + "\u2103     "
                + (data.getData().get(position).getCommand().get(0).getSetTime() / 60) + "min";

        holder.infoView.setText(info);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does something only when the row sits in an AcpSearchActivity; in any
                // other host it is ignored.
                if (AcpSearchActivity.class.isInstance(v.getContext())) {
                    AcpSearchActivity context = (AcpSearchActivity) v.getContext();
                    Intent data_intent = new Intent();
                    data_intent.putExtra("acpdata", new GsonBuilder().create().toJson(data.getData().get(position)));
                    context.setResult(Activity.RESULT_OK, data_intent);
                    context.finish();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.getData().size();
    }

    public class AcpViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView infoView;
        SimpleRatingBar ratingBar;
        ConstraintLayout layout;

        public AcpViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.acpsearch_item_name);
            infoView = (TextView)itemView.findViewById(R.id.acpsearch_item_info);
            ratingBar = (SimpleRatingBar)itemView.findViewById(R.id.bar_acp_star);
            // Indicator mode makes the rating bar display-only; bind never sets a rating on it.
            ratingBar.setIndicator(true);
            layout = (ConstraintLayout)itemView.findViewById(R.id.acpadapt_item_layout);
        }

    }

    /**
     * Replaces the whole data set and redraws every row with notifyDataSetChanged, with no
     * diffing.
     */
    public void setData(AcpSearchData data) {
        this.data = data;
        AcpSearchAdapter.this.notifyDataSetChanged();
    }

}

/*
 * Shows Bluetooth devices in a RecyclerView, one row per device with its name and address, and
 * reports taps by index. RecyclerView calls onCreateViewHolder and onBindViewHolder, which pass
 * the work to the typed create and bind methods. Each holder sets a click listener that forwards
 * its adapter position to the OnItemClickListener given to the constructor.
 */
package com.dalrafen.daogrskitchen.activity.addacp.masteracp;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * The caller's list is kept by reference, so the row count follows it, but RecyclerView
     * redraws only after a notify call.
     */
    List<BluetoothDevice> devices;
    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders from
        // createDeviceViewHolder.
        bindDeviceViewHolder((DeviceViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDeviceViewHolder(parent,viewType);
    }

    public interface OnItemClickListener {
        public void onItemClick(int index);
    }

    public DeviceAdapter(Context context, List<BluetoothDevice> devices, OnItemClickListener listener){
        this.context = context;
        this.devices = devices;
        this.listener = listener;
    }

    @NonNull
    public DeviceViewHolder createDeviceViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bt_device_item,parent,false);
        DeviceViewHolder deviceViewHolder = new DeviceViewHolder(view);
        return deviceViewHolder;
    }

    public void bindDeviceViewHolder(@NonNull DeviceViewHolder holder, int position) {
        // BluetoothDevice.getName can return null when the name is not known, so a fixed fallback
        // label is shown instead.
        if (devices.get(position).getName() != null) {
            holder.nameView.setText(devices.get(position).getName());
        } else {
            holder.nameView.setText("未知");
        }
        holder.addressView.setText(devices.get(position).getAddress());
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView addressView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_name);
            addressView = itemView.findViewById(R.id.item_address);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row was
                    // removed or a layout is pending, and that value is passed on unchanged.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }
}

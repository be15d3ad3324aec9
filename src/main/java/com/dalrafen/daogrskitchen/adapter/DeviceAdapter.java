/*
 * ListView adapter that shows a list of device strings, each with a radio button, and allows one
 * selection. Checked state is stored in a map keyed by the device string, not by position.
 * Clicking a radio unchecks every device, checks the clicked one, redraws the list and then tells
 * the optional listener the clicked position.
 */
package com.dalrafen.daogrskitchen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;

import java.util.HashMap;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {

    private Context context;
    private List<String> devices;
    private OnDeviceSelectedListener listener;

    static class DeviceViewHolder {
        TextView macView;
        RadioButton radioButton;
    }

    /**
     * Keyed by device string, so identical strings share one state; a missing key counts as
     * unchecked.
     */
    private HashMap<String, Boolean> checkedStates = new HashMap<>();

    public DeviceAdapter(Context context, List<String> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DeviceViewHolder deviceViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device, null);

            deviceViewHolder = new DeviceViewHolder();
            deviceViewHolder.macView = (TextView) convertView.findViewById(R.id.tv_device_mac);
            deviceViewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_device_radio);
            convertView.setTag(deviceViewHolder);
        } else {
            // Recycled rows reuse the holder stored in the view tag, so findViewById runs only
            // when a row is first inflated.
            deviceViewHolder = (DeviceViewHolder) convertView.getTag();
        }
        deviceViewHolder.macView.setText(devices.get(position));
        Boolean isChecked = checkedStates.get(devices.get(position));
        if (isChecked != null && isChecked) {
            deviceViewHolder.radioButton.setChecked(true);
        } else {
            deviceViewHolder.radioButton.setChecked(false);
        }
        Log.d("DeviceAdapter", "getView: " + position + "," + devices.get(position) + ",isChecked;" + (isChecked != null && isChecked));
        // The listener is replaced on every bind, so a recycled row always reports its current
        // position.
        deviceViewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every device is set to false first, so at most one distinct device string stays
                // checked.
                for (String device : devices) {
                    checkedStates.put(device, false);
                }
                checkedStates.put(devices.get(position), true);
                // Redraws the list before calling the listener, so the radio buttons show the new
                // choice even if the listener throws.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDeviceSelected(position);
                }
            }
        });

        return convertView;
    }

    public void setListener(OnDeviceSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDeviceSelectedListener {
        void onDeviceSelected(int position);
    }
}

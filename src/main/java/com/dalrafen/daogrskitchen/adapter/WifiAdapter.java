/*
 * Lists Wi-Fi scan results by SSID in a ListView, reusing each row's TextView through a holder
 * stored as the view tag. The list is kept as given, not copied, and a null list shows as empty.
 */
package com.dalrafen.daogrskitchen.adapter;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;

import java.util.List;

public class WifiAdapter extends BaseAdapter {
    private List<ScanResult> results;
    private WifiSelectListener listener;

    public WifiAdapter(List<ScanResult> list) {
        this.results = list;
    }

    public void setItemSelectListener(WifiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing.
        return this.results == null ? 0 : this.results.size();
    }

    @Override
    public ScanResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WifiViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi, null);
            viewHolder = new WifiViewHolder();
            viewHolder.ssidView = (TextView) convertView.findViewById(R.id.tv_item_wifi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WifiViewHolder) convertView.getTag();
        }
        ScanResult result = getItem(position);
        // Only the SSID is shown, and a null entry leaves the row's text untouched.
        if (result != null) {
            viewHolder.ssidView.setText(result.SSID);
        }
        return convertView;
    }

    /**
     * Callback that receives the position of a chosen row.
     */
    public interface WifiSelectListener {
        void onItemSelected(int position);
    }

    private static class WifiViewHolder {
        public TextView ssidView;
    }
}

/*
 * Shows a drop-down list of Wi-Fi scan results under an anchor view and reports the tapped row's
 * position to a selection listener. The constructor inflates the layout and binds a WifiAdapter to
 * the list it was given. updateScanResults later refills that same list object and refreshes the
 * adapter, and showAsDropDown sizes the popup from the first row before showing it.
 */
package com.dalrafen.daogrskitchen.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.adapter.WifiAdapter;

import java.util.List;

public class WifiListPopup extends PopupWindow {
    private Context context;
    private ListView listView;
    private List<ScanResult> scanResults;
    private WifiAdapter adapter;
    private WifiAdapter.WifiSelectListener listener;
    public WifiListPopup(Context context, List<ScanResult> scanResults, WifiAdapter.WifiSelectListener listener) {
        super(context);
        this.context = context;
        this.scanResults = scanResults;
        this.listener = listener;
        initView();
    }
    @SuppressLint("InflateParams")
    private void initView(){
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_wifi_list, null);
        setContentView(contentView);
        // The background, focusable and outside-touchable settings together let a tap outside
        // close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        setOutsideTouchable(true);

        listView = (ListView) contentView.findViewById(R.id.list_wifi);
        adapter = new WifiAdapter(scanResults);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed first, and the 50 ms sleep runs on the UI thread. An
                // interrupt is ignored and the listener is still called with the row position.
                dismiss();
                try {
                    Thread.sleep(50);
                }catch (InterruptedException e){}
                if(listener!=null){
                    listener.onItemSelected(position);
                }
            }
        });
    }
    public void updateScanResults(List<ScanResult> scanResults){
        // The list is refilled in place, so the list given to the constructor must be mutable.
        // Passing that same list object back empties it before the copy loop runs.
        this.scanResults.clear();
        for (ScanResult scanResult : scanResults) {
            this.scanResults.add(scanResult);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Nothing is shown for an empty list. Height is one measured row times min(count, 5): a
        // 120 px row gives 600 px for 8 results and 360 px for 3. A zero measurement falls back to
        // 300 px, and the width matches the anchor.
        if(scanResults.size()>0){
            View itemView = adapter.getView(0, null, listView);
            itemView.measure(0,0);
            int height = itemView.getMeasuredHeight();
            // 最多显示5条的高度
            if(scanResults.size()>=5){
                height *= 5;
            }else{
                height *= scanResults.size();
            }
            this.setWidth(anchor.getWidth());
            this.setHeight(height==0?300:height);
            super.showAsDropDown(anchor, 0, 0);

        }
    }
}

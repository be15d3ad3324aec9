/*
 * BaseAdapter that shows a list of ShareBean items, each as an icon and a name. Recycled rows
 * reuse the view holder stored in the row's tag, so findViewById runs only when a row is first
 * inflated. getShareBean gives typed access to the same items that getItem returns.
 */
package com.dalrafen.daogrskitchen.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.bean.ShareBean;

import java.util.List;

public class ShareMenuAdapter extends BaseAdapter {
    private List<ShareBean> items;

    public ShareMenuAdapter(List<ShareBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getShareBean(position);
    }

    public ShareBean getShareBean(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart; callers must use the position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareMenuViewHolder shareMenuViewHolder;
        if (convertView == null) {
            //inflate
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.socialize_share_custom_menu_item, parent, false);

            //init view
            shareMenuViewHolder = new ShareMenuViewHolder();

            shareMenuViewHolder.iconView = (ImageView) convertView.findViewById(R.id.id_socialize_image_view);
            shareMenuViewHolder.textView = (TextView) convertView.findViewById(R.id.id_socialize_text_view);

            convertView.setTag(shareMenuViewHolder);
        } else {

            shareMenuViewHolder = (ShareMenuViewHolder) convertView.getTag();
        }

        //set data

        shareMenuViewHolder.iconView.setImageResource(items.get(position).getPictureId());
        shareMenuViewHolder.textView.setText(items.get(position).getName());


        return convertView;
    }

    class ShareMenuViewHolder {
        private ImageView iconView;
        private TextView textView;
    }
}

/*
 * Grid adapter over image file paths, where the string "-1" stands for the add tile. setPaths
 * keeps the list normalised: it removes one "-1", then either cuts the list to 9 entries or
 * appends "-1" when there are fewer than 9. A row's close button removes that path and calls
 * setPaths(null) to normalise again. getPaths hands out the live list the adapter shows.
 */
package com.dalrafen.daogrskitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.utils.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter {
    private List<String> paths;
    private Context context;
    private Picasso picasso;

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    public PictureAdapter(Context context, List<String> paths) {
        this.paths = paths;
        this.context = context;
        // One Picasso instance is taken at construction and reused for every row.
        this.picasso = Picasso.with(context);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    public String getPath(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureViewHolder pictureViewHolder;
        if (convertView == null) {
            //inflate
            convertView = LayoutInflater.from(context).inflate(R.layout.picture_adapter_layout, parent, false);

            //init view
            pictureViewHolder = new PictureViewHolder();

            pictureViewHolder.photoView = (ImageView) convertView.findViewById(R.id.id_img_picture_adapter_photo);
            pictureViewHolder.closeView = (ImageView) convertView.findViewById(R.id.id_img_picture_adapter_close);

            convertView.setTag(pictureViewHolder);
        } else {

            pictureViewHolder = (PictureViewHolder) convertView.getTag();
        }

        //数据
        pictureViewHolder.photoView.setTag(position);
        pictureViewHolder.closeView.setTag(position);
        // The add tile hides its close button, so the "-1" entry cannot be removed from the grid.
        if (paths.get(position).equals("-1")){
            pictureViewHolder.photoView.setImageResource(R.drawable.add);
            pictureViewHolder.closeView.setVisibility(View.GONE);
        }else {
            pictureViewHolder.closeView.setVisibility(View.VISIBLE);
            // Each file is decoded at a third of the screen width, square and centre-cropped, for
            // example 360x360 on a 1080-pixel-wide screen.
            picasso.load(new File(paths.get(position))).resize(ScreenUtils.getScreenWidth(context) /3, ScreenUtils.getScreenWidth(context) /3).centerCrop().into(pictureViewHolder.photoView);
        }
        pictureViewHolder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intValue() makes this call remove(int index), not remove(Object), so the entry
                // at the tapped position is removed.
                paths.remove(((Integer)v.getTag()).intValue());
                setPaths(null);
            }
        });
        return convertView;
    }

    class PictureViewHolder {
        private ImageView photoView;
        private ImageView closeView;
    }

    public void setPaths(List<String> paths) {
        // With null or empty input the current list is normalised in place; for example, [a, b,
        // "-1"] after removing b becomes [a], then [a, "-1"].
        if (paths == null|| paths.isEmpty()){
            if (this.paths.contains("-1")){
                this.paths.remove("-1");
            }
            // With 9 or more real paths the add tile is not appended; subList keeps the first 9,
            // for example, 12 paths become 9 with no "-1".
            if (this.paths.size() >= 9){
                this.paths = this.paths.subList(0, 9);
            }else {
                this.paths.add("-1");
            }
        }else {
            // Copying first matters when the caller passes back the list from getPaths(), which is
            // this.paths itself; clearing before copying would empty the source.
            List<String> newPaths = new ArrayList<>(paths);
            this.paths.clear();
            this.paths.addAll(newPaths);
            if (this.paths.contains("-1")){
                // List.remove(Object) removes only the first "-1"; any further copies stay in the
                // list.
                this.paths.remove("-1");
            }
            if (this.paths.size() >= 9){
                this.paths = this.paths.subList(0, 9);
            }else {
                this.paths.add("-1");
            }
        }
        notifyDataSetChanged();
    }

    public List<String> getPaths() {
        return paths;
    }
}

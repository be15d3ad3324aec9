package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MultiImageSelector's picker screen (not served here): a grid of the device's images
 * (from MediaStore). In single mode a tap picks the image and returns; in multi mode taps mark up to
 * the maximum and the button returns them. The paths go back as the "select_result" string list.
 * There is no camera entry.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    protected final List<String> images = new ArrayList<>();
    protected final ArrayList<String> selected = new ArrayList<>();
    protected int maxCount;
    protected boolean multi;
    protected TextView title;
    protected Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readOptions(getIntent());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#333333"));
        title = new TextView(this);
        title.setText("图片");
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!selected.isEmpty()) finishWith(selected);
            }
        });
        bar.addView(done);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        final ImageAdapter adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (!multi) {
                    selected.clear();
                    selected.add(path);
                    finishWith(selected);
                    return;
                }
                // A tap past the maximum is ignored without a word here, while the library shows a
                // toast about the selection limit.
                if (selected.contains(path)) selected.remove(path);
                else if (selected.size() < maxCount) selected.add(path);
                updateDone();
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The MediaStore query runs synchronously on the main thread here, while the library loads
        // its images in the background through a loader.
        loadImages();
        updateDone();
    }

    /** Reads the options that MultiImageSelector put in the intent. */
    protected void readOptions(Intent intent) {
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        multi = intent.getIntExtra(EXTRA_SELECT_MODE, 1) == 1;
        ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (origin != null) selected.addAll(origin);
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) images.add(cursor.getString(0));
        } finally {
            cursor.close();
        }
    }

    private void updateDone() {
        done.setText(multi ? "完成(" + selected.size() + "/" + maxCount + ")" : "完成");
        done.setEnabled(!selected.isEmpty());
    }

    /** Shows one image in its cell. */
    protected void display(String path, ImageView view) {
        // Each cell decodes its file at one eighth size on the main thread, with no cache or fixed
        // size, while the library loads thumbnails through Picasso.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        view.setImageBitmap(bitmap);
    }

    /** Hands the paths back to the caller. */
    protected void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView != null ? (ImageView) convertView : new ImageView(MultiImageSelectorActivity.this);
            int size = parent.getWidth() / 3;
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size > 0 ? size : 240));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            String path = images.get(position);
            display(path, view);
            view.setPadding(4, 4, 4, 4);
            view.setBackgroundColor(selected.contains(path) ? Color.parseColor("#F34F1A") : Color.TRANSPARENT);
            return view;
        }
    }
}

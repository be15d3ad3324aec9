package com.yuyh.library.imgsel.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.yuyh.library.imgsel.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Stand-in for yuyh ImageSelector's picker screen (not served here): the MultiImageSelector picker
 * stand-in with this library's options (title, colours, count, remembered selection) and its
 * result key "result". With needCrop a single pick is cropped to the aspect ratio and scaled to the
 * output size, and the cropped file's path is returned. There is no camera entry.
 */
public class ISListActivity extends MultiImageSelectorActivity {
    public static final String EXTRA_CONFIG = "config";
    private static final String EXTRA_RESULT = "result";

    private com.yuyh.library.imgsel.d.b_2 config;

    @Override
    protected void readOptions(Intent intent) {
        config = (com.yuyh.library.imgsel.d.b_2) intent.getSerializableExtra(EXTRA_CONFIG);
        maxCount = config.multiSelect ? config.maxNum : 1;
        multi = config.multiSelect;
        if (config.rememberSelected) selected.addAll(b_2.a().lastSelected());
    }

    @Override
    protected void onStart() {
        super.onStart();
        title.setText(config.title);
        title.setTextColor(config.titleColor);
        ((View) title.getParent()).setBackgroundColor(config.titleBgColor);
        done.setBackgroundColor(config.btnBgColor);
        done.setTextColor(config.btnTextColor);
        if (Build.VERSION.SDK_INT >= 21) getWindow().setStatusBarColor(config.statusBarColor);
    }

    @Override
    protected void display(String path, ImageView view) {
        if (b_2.a().loader() != null) b_2.a().loader().a(this, path, view);
        else super.display(path, view);
    }

    @Override
    protected void finishWith(ArrayList<String> paths) {
        ArrayList<String> result = new ArrayList<>(paths);
        b_2.a().lastSelected().clear();
        b_2.a().lastSelected().addAll(result);
        if (!config.multiSelect && config.needCrop && !result.isEmpty()) {
            try {
                result.set(0, crop(result.get(0)));
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    /** Cuts the largest centred piece of the aspect ratio out of the image and scales it to the output size. */
    private String crop(String path) throws IOException {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) throw new IOException("not an image: " + path);
        int w = source.getWidth(), h = source.getHeight();
        int cw = w, ch = w * config.aspectY / config.aspectX;
        if (ch > h) {
            ch = h;
            cw = h * config.aspectX / config.aspectY;
        }
        Rect from = new Rect((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        Bitmap out = Bitmap.createBitmap(config.outputX, config.outputY, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source, from, new Rect(0, 0, config.outputX, config.outputY), null);
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = new FileOutputStream(file);
        try {
            out.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } finally {
            stream.close();
        }
        return file.getAbsolutePath();
    }
}

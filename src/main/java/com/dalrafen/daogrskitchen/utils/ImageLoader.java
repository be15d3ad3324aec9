/*
 * Loads an image into an ImageView with Picasso: a path containing "://" is loaded as a URI,
 * anything else as a local file. Null or empty paths leave the view unchanged, and loadImage uses
 * the view's own context.
 */
package com.dalrafen.daogrskitchen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 用 Picasso 把网络地址或本地路径的图片放进 ImageView
 */
public class ImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        load(imageView, url, imageView.getContext());
    }

    public static void load(ImageView imageView, String path, Context context) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Picasso picasso = Picasso.with(context);
        if (path.contains("://")) {
            picasso.load(path).into(imageView);
        } else {
            picasso.load(new File(path)).into(imageView);
        }
    }
}

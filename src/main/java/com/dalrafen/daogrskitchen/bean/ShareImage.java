/*
 * Wraps the superclass constructors so each instance also remembers the image source it was built
 * from.
 */
package com.dalrafen.daogrskitchen.bean;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.media.i;

import java.io.File;

public class ShareImage extends i {
    private File imgFile;
    private String imgUrl;
    private Bitmap imgBitmap;
    /**
     * Only the field matching the constructor used is set; the getters for the other two sources
     * return null.
     */
    public ShareImage(Context context, File file) {
        super(context, file);
        imgFile = file;
    }

    public ShareImage(Context context, String url) {
        super(context, url);
        imgUrl = url;
    }

    public ShareImage(Context context, Bitmap bmp) {
        super(context, bmp);
        imgBitmap = bmp;
    }

    public File getImgFile() {
        return imgFile;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Bitmap getImgBitmap(){
        return imgBitmap;
    }
}

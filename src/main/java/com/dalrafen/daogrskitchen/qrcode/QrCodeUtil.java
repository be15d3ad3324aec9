/*
 * Renders text as a QR code bitmap with ZXing and can draw a logo at its centre. createQrCode
 * encodes the content as UTF-8 at the highest error-correction level into a bit matrix of the
 * requested size. It turns set modules into opaque black pixels and the rest into opaque white,
 * then passes the bitmap to addLogo when a logo is given. Null or empty content, or a
 * WriterException, gives null.
 */
package com.dalrafen.daogrskitchen.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/***
 * 生成二维码工具类
 */
public class QrCodeUtil {


    /**
     * 生成二维码
     *
     * @param content
     *            二维码二维码的地址，这个不太固定，可以是文本，也可以是url等
     * @param widthPix
     *            二维码的宽度尺寸
     * @param heightPix
     *            二维码的高度尺寸
     * @param logoBm
     *            二维码的logo图片
     * @return Bitmap 二维码图像
     */


    public static Bitmap createQrCode(String content, int widthPix, int heightPix, Bitmap logoBm) {
        try {

            Bitmap bitmap = null;
            // Returns null before any encoding when there is no content.
            if (content == null || "".equals(content)) {
                return null;
            }

            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");// 字符编码
            // Level H keeps the code readable even with a logo covering part of its centre.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);// 容错级别
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

            // The pixels are stored row by row, one row after another: with widthPix 200, the
            // pixel at x 3, y 2 is at index 2*200+3 = 403.
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        // 0xff000000 is opaque black for a set module; 0xffffffff is opaque white
                        // for the background.
                        pixels[y * widthPix + x] = 0xff000000;
                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            if (logoBm != null) {
                bitmap = addLogo(bitmap, logoBm);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * 原图片中,在二维码图片中添加图片
     * @param qrBitmap 原二维码图片
     * @param logoBitmap logo图片
     * @return    bitmap	原图片中添加带logo的图片
     */
    private static Bitmap addLogo(Bitmap qrBitmap, Bitmap logoBitmap) {
        if (qrBitmap == null) {
            return null;
        }
        if (logoBitmap == null) {
            return qrBitmap;
        }
        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();
        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();
        // A zero-sized code gives null, while a zero-sized logo returns the code without a logo.
        if (qrBitmapWidth == 0 || qrBitmapHeight == 0) {
            return null;
        }
        if (logoBitmapWidth == 0 || logoBitmapHeight == 0) {
            return qrBitmap;
        }
        // logo 缩放为二维码宽度的五分之一
        float imageIntextScale = qrBitmapWidth * 1.0f / 5.0f / logoBitmapWidth;
        //新建一个相同大小的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);
        // 声明一个画布
        Canvas canvas = null;
        try {
            canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scales around the bitmap centre, and the logo is placed at offsets that centre it
            // before scaling, so its centre stays at the middle after scaling.
            canvas.scale(imageIntextScale,imageIntextScale, qrBitmapWidth / 2, qrBitmapHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrBitmapWidth - logoBitmapWidth) / 2, (qrBitmapHeight - logoBitmapHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            e.getStackTrace();
            // Any drawing failure returns null rather than the code without the logo.
            bitmap = null;
        }
        return bitmap;
    }

}

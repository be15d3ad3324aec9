/*
 * Runs on a decoder thread's Looper. Each decode message carries a landscape NV21 frame with its
 * width in arg1 and its height in arg2. The frame is rotated to portrait, optionally cropped, and
 * fed to a single reused ZXing reader, and the outcome is posted to the result handler. A quit
 * message stops the Looper and turns any later messages into no-ops.
 */
package com.dalrafen.daogrskitchen.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalrafen.daogrskitchen.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * 解码线程上的 Handler：收到 R.id.decode（相机的一帧 NV21 数据）后用 ZXing 解码，
 * 成功发 R.id.decode_succeeded（obj 为 Result）给结果 Handler，失败发 R.id.decode_failed；
 * 收到 R.id.quit 结束解码线程。
 */
public class DecodeHandler extends Handler {

    /**
     * Hints are set once in the constructor, and decode resets this reader after every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler resultHandler;
    /**
     * Cleared on quit, so frames already queued behind the quit message are dropped.
     */
    private boolean running = true;

    public DecodeHandler(Looper looper, Collection<BarcodeFormat> formats, Handler resultHandler) {
        super(looper);
        this.resultHandler = resultHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limits decoding to the formats the caller chose, for example a set from
        // BarcodeFormats.forMode.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /**
     * 扫描框（竖屏坐标），null 时解码整帧
     */
    protected Rect getCropRect() {
        return null;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            Result result = decode((byte[]) message.obj, message.arg1, message.arg2, getCropRect());
            if (result != null) {
                Message.obtain(resultHandler, R.id.decode_succeeded, result).sendToTarget();
            } else {
                resultHandler.sendEmptyMessage(R.id.decode_failed);
            }
        } else if (message.what == R.id.quit) {
            running = false;
            getLooper().quit();
        }
    }

    /**
     * 解码一帧横屏 NV21 数据：先转成竖屏，再取扫描框内的亮度数据
     */
    public Result decode(byte[] data, int width, int height, Rect crop) {
        // 相机数据是横屏的，预览显示时旋转了90度，这里把亮度数据也顺时针旋转90度
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Only the first width*height bytes, the NV21 luminance plane, are copied, and
                // chroma is dropped. Source pixel (x, y) lands at row x, column height-1-y.
                // Example: with width 4 and height 2, pixel (1, 0) at index 1 goes to 1*2+2-0-1 =
                // 3, which is row 1, column 1 of the 2-wide result.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int rotatedWidth = height;
        int rotatedHeight = width;

        Rect area = new Rect(0, 0, rotatedWidth, rotatedHeight);
        if (crop != null) {
            // 只留在画面内的部分；与画面不相交时解码整帧
            area.intersect(crop);
        }
        // After the intersect, area lies within the rotated frame, so the luminance window never
        // reaches past the data.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth, rotatedHeight,
                area.left, area.top, area.width(), area.height(), false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Clears the reader's state so one frame's result doesn't carry into the next. It runs
            // whether decoding succeeded or not.
            reader.reset();
        }
    }
}

/*
 * Stand-in for BGAQRCode-Android's ZBarView (cn.bingoogolapple.qrcode.zbar, not served here): the ZBar
 * scanner view. ZBar's native decoder isn't available, so it reads the same kinds of codes with ZXing.
 */
package cn.bingoogolapple.qrcode.zbar;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.dalrafen.daogrskitchen.decode.BarcodeFormats;
import com.google.zxing.BarcodeFormat;

import java.util.Collection;

public class ZBarView extends QRCodeView {

    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Collection<BarcodeFormat> getFormats() {
        return BarcodeFormats.forMode(BarcodeFormats.ALL_MODE);
    }
}

/*
 * Defines the scan-mode bit flags and the ZXing formats each flag enables. forMode builds the
 * union of the format sets whose bits appear in the mode.
 */
package com.dalrafen.daogrskitchen.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * 扫码支持的码制，以及扫码模式（一维码 / 二维码 / 全部）对应的码制
 */
public final class BarcodeFormats {

    /** 只扫一维码（条形码） */
    public static final int BARCODE_MODE = 0x100;
    /** 只扫二维码 */
    public static final int QRCODE_MODE = 0x200;
    /** 全部 */
    public static final int ALL_MODE = BARCODE_MODE | QRCODE_MODE;

    /**
     * One-dimensional formats enabled by BARCODE_MODE. The set is wrapped as unmodifiable so
     * callers can't change the shared instance.
     */
    public static final Set<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
            BarcodeFormat.CODABAR, BarcodeFormat.RSS_14));

    public static final Set<BarcodeFormat> QR_CODE_FORMATS = Collections.unmodifiableSet(EnumSet.of(BarcodeFormat.QR_CODE));

    private BarcodeFormats() {
    }

    /**
     * 扫码模式对应的码制
     */
    public static Collection<BarcodeFormat> forMode(int mode) {
        // A fresh EnumSet is built on each call, so callers may modify the result. Example:
        // ALL_MODE (0x300) passes both tests and yields the ten 1D formats plus QR_CODE. A mode
        // with neither bit set returns an empty set.
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((mode & BARCODE_MODE) != 0) {
            formats.addAll(ONE_D_FORMATS);
        }
        if ((mode & QRCODE_MODE) != 0) {
            formats.addAll(QR_CODE_FORMATS);
        }
        return formats;
    }
}

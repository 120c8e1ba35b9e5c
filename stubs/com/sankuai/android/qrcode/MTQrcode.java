// Stand-in for the QR SDK's native decoder (not served): hands the luminance frame to the zxing
// core QR reader. Algorithm 4 (heavy) tries harder than 1 (lite); binary type 3 binarizes by a
// global histogram, the others locally. Null when no code is found.
package com.sankuai.android.qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

public final class MTQrcode {
    private MTQrcode() {
    }

    public static MTQRData decode(byte[] yuv, int width, int height, int algorithm, int binary) {
        LuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(binary == 3 ? new GlobalHistogramBinarizer(source)
                : new HybridBinarizer(source));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (algorithm == 4) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        try {
            return new MTQRData(new QRCodeReader().decode(bitmap, hints).getText());
        } catch (ReaderException e) {
            return null;
        }
    }

    public static String getAlgorithmName(int algorithm) {
        return algorithm == 4 ? "heavy" : "lite";
    }

    public static String getBinaryName(int binary) {
        return binary == 3 ? "global-histogram" : "hybrid";
    }
}

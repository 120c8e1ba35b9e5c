/*
 * Renders content as a barcode bitmap. ZXing's MultiFormatWriter encodes it into a BitMatrix using
 * UTF-8, a margin of one module and error-correction level H. Each set module then becomes a black
 * pixel in an ARGB_8888 bitmap, and when the PatchProxy redirect supports the call, its result is
 * returned instead.
 */
package com.meituan.banma.paotui.utility;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Hashtable;
import java.util.Map;

public class ZXingUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap encodeBitmap(String content, BarcodeFormat barcodeFormat, int width, int height) {
        Object[] objArr = new Object[]{content, barcodeFormat, Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect = ZXingUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c002483c3295cc266c445e648f750827", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c002483c3295cc266c445e648f750827");
        }
        Map hashtable = new Hashtable();
        hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hashtable.put(EncodeHintType.MARGIN, Integer.valueOf(1));
        hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new MultiFormatWriter().encode(content, barcodeFormat, width, height, hashtable);
        } catch (WriterException e) {
        }
        // A WriterException is swallowed above, so an encoding failure arrives here as a null
        // matrix and the method returns null instead of throwing.
        if (bitMatrix == null) {
            return null;
        }
        int matrixWidth = bitMatrix.getWidth();
        int matrixHeight = bitMatrix.getHeight();
        // Java zero-fills the array, so unset modules stay 0, which is fully transparent in
        // ARGB_8888 rather than white. For example, a 200x200 matrix gives 40,000 ints, indexed
        // row by row as y*200+x.
        int[] pixels = new int[(matrixWidth * matrixHeight)];
        for (int y = 0; y < matrixHeight; y++) {
            for (int x = 0; x < matrixWidth; x++) {
                if (bitMatrix.get(x, y)) {
                    // opaque black for set modules
                    pixels[(y * matrixWidth) + x] = -16777216;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888);
        // The stride equals matrixWidth because the pixels are packed row by row with no padding.
        bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        return bitmap;
    }
}

// Stand-in for the scanner module's native code detector (the module is not served): hands the
// luminance frame to the zxing core reader. d reads every format, e and f one-dimensional codes
// (f trying harder); null when nothing is found.
package com.google.zxing.client.android;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.oned.MultiFormatOneDReader;

import java.util.EnumMap;
import java.util.Map;

public final class CodeDetector {
    private CodeDetector() {
    }

    public static Result d(int width, int height, byte[] data) {
        return read(new MultiFormatReader(), width, height, data, false);
    }

    public static Result e(int width, int height, byte[] data) {
        return read(new MultiFormatOneDReader(null), width, height, data, false);
    }

    public static Result f(int width, int height, byte[] data) {
        return read(new MultiFormatOneDReader(null), width, height, data, true);
    }

    static Result read(Reader reader, int width, int height, byte[] data, boolean tryHarder) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (tryHarder) {
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)));
        try {
            com.google.zxing.Result found = reader.decode(bitmap, hints);
            return new Result(found.getText(), found.getBarcodeFormat() == com.google.zxing.BarcodeFormat.QR_CODE
                    ? BarcodeFormat.QR_CODE : BarcodeFormat.OTHER);
        } catch (NotFoundException e) {
            return null;
        } catch (ReaderException e) {
            return null;
        }
    }
}

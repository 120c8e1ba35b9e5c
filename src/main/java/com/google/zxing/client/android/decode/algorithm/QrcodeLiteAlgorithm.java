/*
 * Decodes a QR code from a camera frame in up to two passes: first the raw frame, then, if a
 * RenderScriptBlur helper exists and returns a non-null array, those processed bytes. Both passes
 * go through decodeBytes. decodeBytes turns non-empty text from MTQrcode into a QR_CODE Result
 * tagged with a strategy that records the algorithm, the binary type, whether the bytes were
 * processed and the frame's enabled flag. release frees the helper after the base release.
 */
package com.google.zxing.client.android.decode.algorithm;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.zxing.client.android.BarcodeFormat;
import com.google.zxing.client.android.RenderScriptBlur;
import com.google.zxing.client.android.Result;
import com.google.zxing.client.android.decode.Algorithm;
import com.google.zxing.client.android.decode.FrameData;
import com.sankuai.android.qrcode.MTQRData;
import com.sankuai.android.qrcode.MTQrcode;

/**
 * 快速qrcode算法
 */
public class QrcodeLiteAlgorithm extends Algorithm {

    private RenderScriptBlur blur;

    public QrcodeLiteAlgorithm(Context context, boolean hasScriptBlur) {
        // The helper is built only when requested and on API 17 or newer; otherwise blur stays
        // null and doDecode skips the second pass.
        if (hasScriptBlur && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            blur = new RenderScriptBlur(context);
        }
    }

    @Override
    protected Result doDecode(FrameData frameData) {
        // Enabled frames decode with binary type 3 and others with 1; the second pass always uses
        // 1.
        int doublePixelsBinary = frameData.isEnabled() ? 3 : 1;
        //先正常解码
        Result result = decodeBytes(frameData.getData(), frameData.getWidth(), frameData.getHeight(), doublePixelsBinary,
                frameData.isEnabled(), false);
        if (result != null) {
            return result;
        }

        //正常解码失败，模糊处理后再解码
        if (blur != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            byte[] scaledYuv = blur.a(frameData.getData(), frameData.getWidth(), frameData.getHeight());
            if (scaledYuv != null) {
                result = decodeBytes(scaledYuv, frameData.getWidth(), frameData.getHeight(),
                        1, frameData.isEnabled(), true);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    private Result decodeBytes(byte[] yuv, int width, int height, int binaryType, boolean isInverse, boolean hasScaled) {
        // The algorithm index 1 passed here is the same one given to getAlgorithmName below, so
        // the recorded name matches the call made. A null or empty result makes this method return
        // null.
        MTQRData mtqrData = MTQrcode.decode(yuv, width, height, 1, binaryType);
        String result = (mtqrData == null ? null : mtqrData.getResult());
        Result r = null;
        if (!TextUtils.isEmpty(result)) {
            Result.Strategy strategy = new Result.Strategy();
            strategy.a = MTQrcode.getAlgorithmName(1);
            strategy.b = MTQrcode.getBinaryName(binaryType);
            strategy.c = hasScaled;
            strategy.d = isInverse;
            r = new Result(result, BarcodeFormat.QR_CODE);
            r.a(strategy);
        }
        return r;
    }

    @Override
    public void release() {
        super.release();
        if (blur != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            blur.a();
        }
    }
}

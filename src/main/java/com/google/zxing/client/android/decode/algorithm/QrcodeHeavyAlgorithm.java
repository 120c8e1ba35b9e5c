/*
 * Decodes a frame as a QR code with MTQrcode.decode, using the fixed argument pair 4 and 3, and
 * wraps any non-empty text in a QR_CODE Result. The Result is tagged with the names MTQrcode
 * reports for those same two values, plus the frame's isEnabled flag.
 */
package com.google.zxing.client.android.decode.algorithm;

import android.text.TextUtils;

import com.google.zxing.client.android.BarcodeFormat;
import com.google.zxing.client.android.Result;
import com.google.zxing.client.android.decode.Algorithm;
import com.google.zxing.client.android.decode.FrameData;
import com.sankuai.android.qrcode.MTQRData;
import com.sankuai.android.qrcode.MTQrcode;

/**
 * 重型qrcode算法
 */
public class QrcodeHeavyAlgorithm extends Algorithm {

    @Override
    protected Result doDecode(FrameData frameData) {
        MTQRData mtqrData = MTQrcode.decode(frameData.getData(), frameData.getWidth(), frameData.getHeight(),
                4, 3);
        String result = mtqrData == null ? null : mtqrData.getResult();
        // A null MTQRData and an empty or null string both count as failure, and the method
        // returns null.
        if (!TextUtils.isEmpty(result)) {
            Result r = new Result(result, BarcodeFormat.QR_CODE);
            r.a(buildStrategy(4, 3, frameData.isEnabled()));
            return r;
        }
        return null;
    }

    /**
     * Callers must pass the same pair given to decode, or the recorded names will not match the
     * call that produced the text.
     */
    private Result.Strategy buildStrategy(int algorithm, int binary, boolean isInverse) {
        Result.Strategy strategy = new Result.Strategy();
        strategy.a = MTQrcode.getAlgorithmName(algorithm);
        strategy.b = MTQrcode.getBinaryName(binary);
        strategy.d = isInverse;
        return strategy;
    }
}

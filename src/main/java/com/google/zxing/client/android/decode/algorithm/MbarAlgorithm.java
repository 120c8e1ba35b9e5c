/*
 * Decodes a frame through one of two CodeDetector entry points, e or f, chosen by the mode fixed
 * at construction, and tags any Result with a strategy labelled "mbar" plus the frame's isEnabled
 * flag.
 */
package com.google.zxing.client.android.decode.algorithm;

import com.google.zxing.client.android.CodeDetector;
import com.google.zxing.client.android.Result;
import com.google.zxing.client.android.decode.Algorithm;
import com.google.zxing.client.android.decode.FrameData;

/**
 * mbar算法
 */
public class MbarAlgorithm extends Algorithm {

    /**
     * Set once in the constructor; 0 selects CodeDetector.e and 1 selects CodeDetector.f.
     */
    private int mode;

    public MbarAlgorithm(int mode) {
        this.mode = mode;
    }

    @Override
    protected Result doDecode(FrameData frameData) {
        Result result = null;
        // Any mode other than 0 or 1 leaves result null, so such an instance returns null for
        // every frame.
        if (mode == 0) {
            result = CodeDetector.e(frameData.getWidth(), frameData.getHeight(), frameData.getData());
        } else if (mode == 1) {
            result = CodeDetector.f(frameData.getWidth(), frameData.getHeight(), frameData.getData());
        }
        if (result != null) {
            result.a(buildStrategy(frameData.isEnabled()));
        }
        return result;
    }

    private Result.Strategy buildStrategy(boolean isInverse) {
        Result.Strategy strategy = new Result.Strategy();
        strategy.a = "mbar";
        strategy.d = isInverse;
        return strategy;
    }
}
